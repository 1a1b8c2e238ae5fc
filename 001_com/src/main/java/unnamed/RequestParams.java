/*
 * Abstract parameter strategy for SDK requests: subclasses supply the URL, HTTP method and
 * parameter map for a Region. The argument-free forms bind the fixed OVERSEAS region.
 * getCommonParams builds the device and app parameters once into a static map and refreshes its
 * network, language-tag and uuid entries on every call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻SDK中用于发送各种请求的参数体
 * <p/>
 * 核心包含以下参数 :
 * <ul>
 * <li>协议版本</li>
 * <li>Pid</li>
 * <li>渠道号</li>
 * <li>平台标识</li>
 * <li>语言</li>
 * <li>Android_Id</li>
 * <li>品牌/制造商</li>
 * <li>型号</li>
 * <li>操作系统版本</li>
 * <li>简易版本名</li>
 * <li>运营商(MCC/MNC)</li>
 * <li>运营商3G/WiFi</li>
 * </ul>
 */
public abstract class RequestParams {

    protected abstract String getUrl(Region region);

    protected abstract HttpMethod getMethod(Region region);

    protected abstract Map<String, Object> buildParams(Region region, Context context, Map<String, Object> params,
                                                       Map<String, List<JsonSource>> jsonParams);

    /**
     * Shared by all subclasses and returned as the same object each time, so callers copy it
     * before adding request values.
     */
    private static Map<String, Object> commonParams;

    /**
     * 用于控制baseUrL
     */
    private static final Region region = Region.OVERSEAS;

    protected static enum Region {
        DOMESTIC, OVERSEAS
    }

    protected String getUrl() {
        // Always resolves with the fixed region, so subclasses see only OVERSEAS through these
        // overloads.
        return getUrl(region);
    }

    protected HttpMethod getMethod() {
        return getMethod(region);
    }

    protected Map<String, Object> buildParams(Context context, Map<String, Object> params, Map<String, List<JsonSource>> jsonParams) {
        return buildParams(region, context, params, jsonParams);
    }

    protected static enum HttpMethod {
        /**
         * The values 0 and 1 are passed to NetworkManager as Volley method codes, matching
         * Volley's GET and POST.
         */
        GET(0), POST(1);

        private void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private int value;

        private HttpMethod(int value) {
            setValue(value);
        }
    }

    protected static Map<String, Object> getCommonParams(Context context) {
        // Built only once; later contexts do not change the static fields.
        if (commonParams == null) {
            commonParams = createCommonParams(context);
        }

        // Runs on every call, the first included, so net, app_lan and uuid are current.
        appendDynamicParams(context);

        return commonParams;
    }

    private static HashMap<String, Object> createCommonParams(Context pluginContext) {
        // The SDK context is used only for the app version; the context passed in serves the
        // locale, Android id and SIM or network codes.
        Context context = NewsSdk.INSTAMCE.getContext();

        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("v", 3);
        // The "pid" key takes the value of the SDK's getLanguage.
        p.put("pid", NewsSdk.INSTAMCE.getLanguage());
        p.put("ch", NewsSdk.INSTAMCE.getChannelId());
        p.put("pf", "android");

        p.put("lan", DeviceInfo.getLocale(pluginContext));
        p.put("aid", DeviceInfo.getAndroidId(pluginContext));
        p.put("brand", DeviceInfo.getDeviceBrand());
        p.put("model", DeviceInfo.getDeviceModel());
        p.put("osv", DeviceInfo.getOsVersion());
        p.put("appv", DeviceInfo.getAppVersionName(context));
        p.put("mcc", DeviceInfo.getSimMcc(pluginContext));
        p.put("mnc", DeviceInfo.getSimMnc(pluginContext));
        p.put("nmcc", DeviceInfo.getNetworkMcc(pluginContext));
        p.put("nmnc", DeviceInfo.getNetworkMnc(pluginContext));
        return p;
    }

    private static void appendDynamicParams(Context pluginContext) {
        if (commonParams != null) {
            commonParams.put("net", NetworkType.getNetworkName(pluginContext));
            commonParams.put("app_lan", NewsSdk.INSTAMCE.getUserTag());
            String uuid = NewsSdk.INSTAMCE.getCachedValue();
            // The uuid is added only when non-empty and never removed, so a value once set stays
            // even if it later comes back empty.
            if (!TextUtils.isEmpty(uuid)) {
                commonParams.put("uuid", uuid);
            }
        }
    }

}
