package unnamed;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.cmcm.onews.model.ONewsResponse;
import com.cmcm.onews.model.ONewsScenario;

/**
 * The app's client of the news server: each call runs on the caller's thread and never returns
 * null; a failed call gives a response whose header is marked failed and whose list is empty.
 */
public class NewsApi {

    private static NewsApi instance = null;

    private final Network network = new BasicNetwork(new HurlStack());

    public static synchronized NewsApi getInstance() {
        if (instance == null) {
            instance = new NewsApi();
        }
        return instance;
    }

    public ONewsResponse fetch(ONewsScenario scenario, NewsRequest2 request) {
        return load(request.getUrl(), scenario, false);
    }

    public ONewsResponse queryDetails(String contentIds, ONewsScenario scenario) {
        return requestNews(contentIds, scenario, false);
    }

    /**
     * Details of comma-separated content ids; debug keeps the raw JSON on the response.
     */
    public ONewsResponse requestNews(String contentIds, ONewsScenario scenario, boolean debug) {
        NewsRequest2 request = NewsRequest2.createDetail();
        request.setScenario(scenario.getStringValue());
        request.setContentId(contentIds);
        request.setClientParam(NewsSdk.INSTAMCE.getClientParam());
        return load(request.getUrl(), scenario, debug);
    }

    private ONewsResponse load(String url, ONewsScenario scenario, boolean debug) {
        ONewsResponse response = new ONewsResponse();
        response.scenario(scenario);
        response.setEnableDebug(debug);
        NetworkRequest request = new NetworkRequest.RequestBuilder().setUrl(url).setMethod(Request.Method.GET).build();
        try {
            NetworkResponse networkResponse = network.performRequest(request);
            response.fromJson(request.parseNetworkResponse(networkResponse).result);
        } catch (VolleyError e) {
            if (DebugLog.enabled) {
                DebugLog.logLoad("[NewsApi] " + url + " : " + e);
            }
            response.header().success(false, String.valueOf(e));
        }
        return response;
    }
}
