/*
 * Gathers plain and JSON-list parameters and sends them through NetworkManager. A RequestParams
 * strategy, OverseasParams by default, supplies the URL, method and final parameter map at send
 * time. fetch sends an exposure report, fetchAsync a click report and report a plain one, and all
 * are queued asynchronously. The builder is not cleared after sending, so a second send repeats
 * the same parameters.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 构建请求构造器,以便对请求进行相应操作
 *
 */
public class RequestBuilder {

    /**
     * One shared OverseasParams instance backs every builder made with the no-argument
     * constructor.
     */
    private static final RequestParams DEFAULT_PARAMS = OverseasParams.getInstance();

    // 基本用于请求网络数据的参数体
    private RequestParams baseParams;

    /**
     * Never null after construction, because the setter always makes a new map.
     */
    private Map<String, Object> params;

    private Map<String, List<JsonSource>> listParams;

    public RequestBuilder() {
        this(DEFAULT_PARAMS);
    }

    public RequestBuilder(RequestParams base) {
        setParams(base);
        // The casts pick the intended overload for null; both setters then start from empty maps.
        setParamMap((Map<String, Object>) null);
        setJsonParamMap((Map<String, List<JsonSource>>) null);
    }

    public RequestBuilder putParam(String key, Object value) {
        // An empty or null key is ignored; a repeated key overwrites the earlier value.
        if (!TextUtils.isEmpty(key)) {
            getParams().put(key, value);
        }
        return this;
    }

    public RequestBuilder putJsonParams(String key, JsonSource... values) {
        if (!TextUtils.isEmpty(key)) {
            // Values accumulate under a key, e.g. "k" with a and then "k" with b and c gives [a,
            // b, c]; null elements are kept here and skipped when the parameters are built.
            if (values != null && values.length > 0) {
                if (!getJsonParams().containsKey(key)) {
                    getJsonParams().put(key, new ArrayList<JsonSource>());
                }
                getJsonParams().get(key).addAll(Arrays.asList(values));
            }
        }
        return this;
    }

    /**
     * 请求曝光
     *
     * @param context  context
     * @param scene    曝光场景
     * @param idlList  曝光 list
     * @param callback 结果回调
     */
    public void fetch(Context context, ONewsScenario scene, List<String> idlList, ReportCallback callback) {
        // The URL, method and parameter map are computed now, so the common parameters reflect the
        // current network state.
        NetworkManager.getInstance(context).sendExposure(baseParams.getUrl(), baseParams.getMethod().getValue(),
                baseParams.buildParams(context, getParams(), getJsonParams()), scene, idlList, callback);
    }


    public void fetchAsync(Context context, ONewsScenario scene, List<String> idlList, ReportCallback callback) {
        NetworkManager.getInstance(context).sendClick(baseParams.getUrl(), baseParams.getMethod().getValue(),
                baseParams.buildParams(context, getParams(), getJsonParams()), scene, idlList, callback);
    }

    public void report(Context context) {
        NetworkManager.getInstance(context).sendReport(baseParams.getUrl(), baseParams.getMethod().getValue(),
                baseParams.buildParams(context, getParams(), getJsonParams()));
    }

    private void setParams(RequestParams params) {
        this.baseParams = params;
    }

    private Map<String, Object> getParams() {
        return params;
    }

    private void setParamMap(Map<String, Object> params) {
        // Copies the given entries into a map this builder owns; the values themselves are shared.
        this.params = new HashMap<String, Object>();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    private Map<String, List<JsonSource>> getJsonParams() {
        return listParams;
    }

    private void setJsonParamMap(Map<String, List<JsonSource>> params) {
        this.listParams = new HashMap<String, List<JsonSource>>();
        if (params != null) {
            this.listParams.putAll(params);
        }
    }
}
