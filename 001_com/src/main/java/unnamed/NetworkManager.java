/*
 * Process-wide sender of report requests over a single Volley queue. Each send method checks the
 * URL and parameters, then builds a NetworkRequest with the method and parameter map and queues
 * it. The three methods differ only in the success listener they attach, which decides whether a
 * ReportCallback hears about the exposure or click result or nothing does.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cmcm.onews.model.ONewsScenario;

import java.util.List;
import java.util.Map;

public class NetworkManager {

    /**
     * Created once with the singleton and shared by every send call.
     */
    private RequestQueue requestQueue;

    private static NetworkManager instance;

    private NetworkManager(Context context) {
        // The application context is used so the singleton does not keep the caller's Context
        // alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) instance = new NetworkManager(context);
            }
        }
        return instance;
    }

    public void sendExposure(String serverURL, int method, Map<String, Object> requestParmas, ONewsScenario scenario, List<String> idlList, ReportCallback
            listener) {
        // Requests with an empty URL or no parameters are dropped silently, and the callback is
        // never called.
        if (!TextUtils.isEmpty(serverURL) && requestParmas != null && requestParmas.size() > 0) {
            NetworkRequest.RequestBuilder request = new NetworkRequest.RequestBuilder();
            NetworkRequest.RequestBuilder req = request.setUrl(serverURL).setMethod(method).setParams(requestParmas).setListener(new ExposureResponseListener(this, listener, scenario, idlList));
            // Queuing returns at once; Volley sends the request and later invokes the listener.
            requestQueue.add(req.build());
        }
    }

    public void sendClick(String serverURL, int method, Map<String, Object> requestParmas, ONewsScenario scenario, List<String> idlList, ReportCallback listener) {
        if (!TextUtils.isEmpty(serverURL) && requestParmas != null && requestParmas.size() > 0) {
            NetworkRequest.RequestBuilder request = new NetworkRequest.RequestBuilder();
            // Identical to sendExposure except that a ClickResponseListener receives the result.
            NetworkRequest.RequestBuilder req = request.setUrl(serverURL).setMethod(method).setParams(requestParmas).setListener(new ClickResponseListener(this, listener, scenario, idlList));
            requestQueue.add(req.build());
        }
    }

    public void sendReport(String serverURL, int method, Map<String, Object> requestParmas) {
        if (!TextUtils.isEmpty(serverURL) && requestParmas != null && requestParmas.size() > 0) {
            // Only plain reports log their URL when debug logging is on.
            if (DebugLog.enabled) {
                DebugLog.print(serverURL);
            }
            NetworkRequest.RequestBuilder request = new NetworkRequest.RequestBuilder();
            NetworkRequest.RequestBuilder req = request.setUrl(serverURL).setMethod(method).setParams(requestParmas).setListener(new EmptyResponseListener(this));
            requestQueue.add(req.build());
        }
    }
}
