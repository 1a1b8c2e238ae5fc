/*
 * Singleton RequestParams used by default for report requests. Whatever the region, it uses the
 * SDK's report URL and POST. buildParams makes a new map from the shared common parameters, then
 * the caller's plain parameters, then each named list of JsonSource serialized to a JSONArray.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;

/**
 * Both regions use POST, and the URL is always the report URL whatever the region.
 */
public class OverseasParams extends RequestParams {
    private static final HttpMethod DOMESTIC_METHOD = HttpMethod.POST;
    private static final HttpMethod OVERSEAS_METHOD = HttpMethod.POST;

    private OverseasParams() {
    }

    private static class Holder {
        /**
         * The holder class is initialized on the first getInstance call, which creates the
         * instance once and safely across threads.
         */
        private static final OverseasParams instance = new OverseasParams();
    }

    public static OverseasParams getInstance() {
        return Holder.instance;
    }

    @Override
    protected String getUrl(Region region) {
        return NewsSdk.INSTAMCE.getReportUrl();
    }

    @Override
    protected HttpMethod getMethod(Region region) {
        HttpMethod method;
        switch (region) {
            case DOMESTIC:
                method = DOMESTIC_METHOD;
                break;
            case OVERSEAS:
                method = OVERSEAS_METHOD;
                break;
            default:
                // Both current regions are handled, so this branch is not reached with the
                // existing enum values.
                throw new IllegalArgumentException("Unknow Mode!");
        }
        return method;
    }

    @Override
    protected Map<String, Object> buildParams(RequestParams.Region region, Context context, Map<String, Object> startup_params, Map<String, List<JsonSource>> report_params) {
        // A fresh map keeps the shared common-parameter map from being changed by a request's
        // values.
        Map<String, Object> neto = new HashMap<String, Object>();

        neto.putAll(getCommonParams(context));

        if (startup_params != null) {
            // Later puts win on the same key, e.g. a startup "v" of 4 replaces the common 3; the
            // JSON arrays in turn override both.
            neto.putAll(startup_params);
        }

        if (report_params != null) {
            Iterator<Entry<String, List<JsonSource>>> iter = report_params.entrySet().iterator();

            while (iter.hasNext()) {
                Entry<String, List<JsonSource>> entry = iter.next();

                JSONArray array = new JSONArray();

                // Null sources are skipped, and a key whose list is empty still sends an empty
                // array.
                for (JsonSource json : entry.getValue()) {
                    if (json != null) {
                        array.put(json.toJson());
                    }
                }

                neto.put(entry.getKey(), array);
            }

        }

        return neto;
    }
}
