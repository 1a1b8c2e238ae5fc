/*
 * A banner container holding a 50dp-high AdWebView that stays hidden until its page reports
 * ADReady. On the first call, fetchAd builds the banner page address from the position id, network
 * type and per-placement settings read from SM, and loads it; later calls send a "reload" event
 * through the JS bridge instead. onADLifeEvent turns page lifecycle events into numbered ADEvents
 * for the ADListener, shows or hides the web view, and on ADClosed detaches it, reports the close
 * action and releases it. The setters store developer settings in SM for this posId, and fetchAd
 * reads them only when it first builds the address.
 */
package com.qq.e.comm.plugin.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.pi.BVI;
import com.qq.e.comm.plugin.ad.ADType;
import com.qq.e.comm.plugin.ad.ADUtil;
import com.qq.e.comm.plugin.net.Reporter;
import com.qq.e.comm.plugin.util.ThreadIdUtil;
import com.qq.e.comm.plugin.web.AdView;
import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.WebViewBuilder;
import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventListener;
import com.qq.e.comm.plugin.web.handler.JsHandler;
import com.qq.e.comm.plugin.web.handler.StatusHandler;
import com.qq.e.comm.plugin.web.handler.UpdateRunnable;
import com.qq.e.comm.plugin.web.js.JsEvent;
import com.qq.e.comm.util.GDTLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Banner广告
 */
@SuppressLint("SetJavaScriptEnabled")
public final class BannerView extends FrameLayout implements BVI, AdView, ADLifeEventListener {
	/**
	 * Set to null by destroy, after which fetchAd returns early.
	 */
	private AdWebView webView;
	/**
	 * Set by the first fetchAd; from then on, fetchAd sends a reload event instead of loading the
	 * page again.
	 */
	private boolean loaded = false;
	private boolean destroyed = false;
	private final String posId;
	/**
	 * A thread id built from appId, posId and the device id, and returned by getAdThreadId.
	 */
	private final String requestParams;
	private ADListener adListener;
	/**
	 * Starts true, turns false on ADOpenOverlay and true again on Exposured; while it is false,
	 * regaining window focus sends event 8 to the listener.
	 */
	private boolean exposed = true;

	/**
	 * @param context
	 *            the context of this BannerView
	 * @param adSize
	 *            the ADSize of this BannerView
	 * @param appId
	 *            the sdk appId
	 * @param adUnitId
	 *            the sdk adUnitId
	 */
	public BannerView(android.content.Context context, ADSize adSize, String appId, String adUnitId) {
		super(context);
		this.posId = adUnitId;
		this.webView = new WebViewBuilder(context, this).setLifeEventListener(this).setJavaScriptEnabled(true).build();
		List<JsHandler> handlers = new ArrayList<JsHandler>();
		handlers.add(StatusHandler.getInstance());
		handlers.add(UpdateRunnable.getInstance());
		this.webView.setHandlers(handlers);
		int heightResDp = 50;
		// 50dp is converted to pixels by screen density; for example, a density of 2.0 gives
		// 100px.
		int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightResDp,
				context.getResources().getDisplayMetrics());
		this.webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				heightPx));
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		// Hidden until ADReady makes it visible, and hidden again on ADLoadFail.
		this.webView.setVisibility(View.GONE);
		webView.setClickable(true);
		// setLayerType exists only from API 11, so older devices keep their default layer.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		// With a WRAP_CONTENT height, the container's height follows the fixed pixel height of the
		// web view.
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.addView(this.webView, new LayoutParams(
				LayoutParams.MATCH_PARENT, heightPx));
		requestParams = ThreadIdUtil.createThreadId(appId, posId, GDTADManager.getInstance().getDeviceStatus().getDid());
	}

	@Override
	public ADType getAdType() {
		return ADType.BANNER;
	}

	@Override
	public void onADLifeEvent(ADLifeEvent event) {
		GDTLogger.d("ONADLifeEvent:" + event.getType());
		switch (event.getType()) {
		case ADReady:
			adListener.onADEvent(new ADEvent(2));
			webView.setVisibility(View.VISIBLE);
			break;
		case PopupDisplay:
            GDTLogger.d("Banner open popup window");
			break;
		case PopupClosed:
			GDTLogger.d("Banner close popup window");
			break;
		case ADLoadFail:
			if (adListener != null) {
				// When the event data has no errorCode, 603 is sent as the single argument.
				int errorCode = event.getData().optInt("errorCode", 603);
				adListener.onADEvent(new ADEvent(1, new Object[] { errorCode}));
			}
			webView.setVisibility(View.GONE);
			break;
		case Exposured:
		    exposed = true;
			adListener.onADEvent(new ADEvent(3));
			break;
		case ADClosed:
			GDTLogger.d("Banner closed");
			adListener.onADEvent(new ADEvent(4));
			JSONObject webJsInvokeInfo = event.getData();
			// The web view is removed from its parent before the close report and the release
			// below.
			ViewGroup vg  = ((ViewGroup) webView.getParent());
			vg.removeView(webView);
			// The close action is reported only when the page's data includes a "host" address to
			// send it to.
			if(webJsInvokeInfo != null && webJsInvokeInfo.has("host")){
			    try {
			        String host = webJsInvokeInfo.optString("host");
			        String aid = webJsInvokeInfo.optString("aid");
			        String posid = webJsInvokeInfo.optString("posid");

			        String actiontype = webJsInvokeInfo.optString("actiontype");
			        String traceId = webJsInvokeInfo.optString("traceId");
			        String s = webJsInvokeInfo.optString("s");

			        Map<String, String> actionData = new HashMap<String, String>();
			        actionData.put("actiontype", actiontype);
			        actionData.put("traceId", traceId);
			        // "s" is decoded before it goes into the JSON, and the whole JSON is encoded
			        // once below; for example, "a%20b" is stored as "a b".
			        actionData.put("s", URLDecoder.decode(s, "utf-8"));
			        actionData.put("did", GDTADManager.getInstance().getDeviceStatus().getDid());

			        // The report address has the form host?aid=…&posid=…&actiondata=<URL-encoded
			        // JSON>, and Reporter.report sends it.
			        String url = host + "?aid=" + aid + "&posid=" + posid +
			            "&actiondata=" + URLEncoder.encode(new JSONObject(actionData).toString(), "utf-8");
			        Reporter.report(url, false);
			    } catch (UnsupportedEncodingException e) {
			        e.printStackTrace();
			    }
			}
			// Release comes after the report; the webView field still points to the released view.
			webView.release();
			break;
		case Clicked:
			adListener.onADEvent(new ADEvent(5));
			break;
		case ADLeftApplication:
			adListener.onADEvent(new ADEvent(6));
			break;
		case ADOpenOverlay:
			exposed = false;
			adListener.onADEvent(new ADEvent(7));
			break;
		default:
			break;
		}
	}

	@Override
	public String getAdThreadId() {
		return requestParams;
	}

	@Override
	public String getPosId() {
		return posId;
	}

	/**
	 * A second call finds webView already null and does nothing.
	 */
	public void destroy() {
		if (webView != null) {
			webView.release();
			webView = null;
			destroyed = true;
		}
	}

	public void fetchAd() {
		// After destroy the method returns at once, so it never reaches the nulled webView.
		if (ADUtil.isDestroyed(destroyed)) {
			return;
		}
		if (loaded == false) {
			loaded = true;
			final AdWebView view = webView;
			SM sm = GDTADManager.getInstance().getSM();
			StringBuilder sb = new StringBuilder();
			sb.append("https://static.example/sdk/v2/android01/banner.html");
			sb.append("#posId=").append(this.posId);
			sb.append("&conn=").append(GDTADManager.getInstance().getDeviceStatus().getNetworkType().getConnValue());
			// The refresh interval is in milliseconds and defaults to 30000; setRefresh(30) stores
			// 30000, the same as that default.
			int refresh = GDTADManager.getInstance().getSM().getIntegerForPlacement("rf", posId, 30000);
			sb.append("&rf=").append(refresh);
			int downloadConfirm = sm.getIntegerForPlacement("downconfirm", this.posId, 0);
			sb.append("&downConfirmSetting=" + downloadConfirm);
			Boolean showCloseButton = (Boolean) GDTADManager.getInstance().getSM().getForPlacement("showclose", posId);
			// A null or false setting gives 0 and true gives 1.
			int showCloseBtn = showCloseButton != null && showCloseButton ? 1 : 0;
			sb.append("&showCloseBtn=").append(showCloseBtn);
			
			int rollAnimation = sm.getIntegerForPlacement("rollanimation", posId, 0);
			sb.append("&rollAnimation=").append(rollAnimation);
			
			GDTLogger.d("BannerURL=:" + sb);
			view.loadUrl(sb.toString());
		} else {
			// After the first load, the already-loaded page is asked to reload through the JS
			// bridge instead of loading the address again.
			webView.getJsBridge().sendEvent(new JsEvent("reload", null));
		}
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	    super.onWindowFocusChanged(hasWindowFocus);
	    // Only a focus gain while exposed is false sends event 8, for example when focus returns
	    // after ADOpenOverlay.
	    if(hasWindowFocus && !exposed) {
	        adListener.onADEvent(new ADEvent(8));
	    }
	}

	/**
	 * 设置广告监听器
	 */
	public void setAdListener(ADListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * 设置应用类广告下载应用时，用户是否需要从弹出框中确认下载应用
	 * @param policy 用户是否确认下载的提示策略
	 */
	public void setDownAPPConfirmPolicy(int policy) {
		GDTADManager.getInstance().getSM().setDEVCodeSetting("downconfirm", policy, this.posId);
	}
	/**
	 * 设置广告刷新时间间隔,单位是秒
	 * @param second 刷新时间间隔，单位秒
	 */
	public void setRefresh(int second) {
		// Seconds are stored as milliseconds, the unit that fetchAd reads for "rf".
		GDTADManager.getInstance().getSM().setDEVCodeSetting("rf", second * 1000, this.posId);
	}
	/**
	 * 设置Banner的动画样式
	 * @param rollAnimation 动画样式
	 */
	public void setRollAnimation(int rollAnimation){
		GDTADManager.getInstance().getSM().setDEVCodeSetting("rollanimation", rollAnimation, this.posId);
	}
	
	/**
	 * 设置是否显示关闭按钮
	 */
	public void setShowCloseButton(boolean showClose) {
	    GDTADManager.getInstance().getSM().setDEVCodeSetting("showclose", showClose, this.posId);
	}

}
