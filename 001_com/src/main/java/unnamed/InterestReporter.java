/*
 * Sends the user's chosen interests to a remote endpoint. reportInterest builds a map of device
 * and app parameters, adds the interest text, and queues the request on the shared request queue
 * with listeners that ignore both the response and any error. Nothing is sent when the context is
 * null.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drarivik.news.util.AppInfoUtil;
import com.drarivik.news.util.DeviceInfo;
import com.drarivik.news.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class InterestReporter {

	public Context context = null;

	public InterestReporter(Context context) {
		this.context = context;
	}

	/**
	 * Puts the literal text "null" in place of a null or empty value, so the parameter is always
	 * present.
	 */
	private String valueOrNull(String value) {
		if (TextUtils.isEmpty(value))
			return "null";
		else
			return value;
	}

	/**
	 * Returns null when the context is null, which reportInterest takes as the signal to skip
	 * sending.
	 */
	private Map<String, Object> buildParams() {

		if (this.context == null)
			return null;

			Map<String, Object> params = new HashMap<String, Object>();

			String model = new String();
			try {
				// Only the model is URL-encoded here; if UTF-8 encoding throws, the value stays an
				// empty string.
				model = URLEncoder.encode(Build.MODEL, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
			params.put("model", model);
			params.put("mcc", "");
			params.put("osv", Build.VERSION.RELEASE);
			params.put("pid", "5");
            params.put("aid", valueOrNull(DeviceInfo.getAndroidId(context)));
            params.put("net", valueOrNull(NetworkUtil.getNetworkType(context)));
			params.put("nmnc", "");
			params.put("appv", AppInfoUtil.getVersionName(this.context));
			params.put("v", "3");
			params.put("pf", "android");
			params.put("lan", "zh_CN");
            params.put("brand", valueOrNull(DeviceInfo.getBrand()));
			params.put("nmcc", "");
			params.put("mnc", "");
			params.put("ch", AppInfoUtil.getChannelId(this.context) );

			return params;
	}

	private void sendRequest(Map<String, Object> reportParams) {
		
		NetworkRequest request = new NetworkRequest.RequestBuilder()
		.setUrl("http://api.example/news/interest")
		.setMethod(0)
		.setParams(reportParams)
		.setListener(new InterestResponseListener(this))
		.setErrorListener(new InterestErrorListener(this))
		.build();
		// The request is only queued here; any result arrives later through the two listeners.
		RequestQueueHolder.getInstance(context).addRequest(request);
	}

	/**
	 * scenarios is sent unchanged as the interest parameter; the second put of v replaces the same
	 * value "3".
	 */
	public void reportInterest(String scenarios) {
		Map<String, Object> params = buildParams();

		if (params == null)
			return;

		params.put("interest", scenarios);
		params.put("v", "3");
		sendRequest(params);
	}

}
