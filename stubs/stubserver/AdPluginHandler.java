/*
 * Stand-in for the ad plug-in's ad server (ads.plugin.example): GET /ad answers a load request with
 * the ads it holds for the placement (up to "count"; ret 0, data.<posid>.list), or ret NO_AD when it
 * holds none; GET /exp (exposure) and GET /click take the reports of a held ad, the click answered
 * with the page or download to open. The server keeps every request, so a run can read the reports.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdPluginHandler implements StubServer.HostHandler {

    public static final String HOST = "ads.plugin.example";
    /** The placement the server holds ads for. */
    public static final String PLACEMENT = "1000001";
    /** ret of a load answered with no ads. */
    public static final int NO_AD = 5001;

    private static final Map<String, List<JSONObject>> ADS = new HashMap<String, List<JSONObject>>();

    static {
        List<JSONObject> ads = new ArrayList<JSONObject>();
        ads.add(ad("a1", "今日要闻", "看看今天发生了什么", 0, null));
        ads.add(ad("a2", "周末出行", "好去处推荐", 0, null));
        ads.add(ad("a3", "小游戏", "一分钟上手", 1, "com.plugin.example.game"));
        ADS.put(PLACEMENT, ads);
    }

    private static JSONObject ad(String aid, String title, String desc, int actType, String packageName) {
        try {
            JSONObject ad = new JSONObject()
                    .put("aid", aid).put("txt", title).put("desc", desc)
                    .put("img", "http://" + HOST + "/img/" + aid + ".png")
                    .put("img2", "http://" + HOST + "/img/" + aid + "_icon.png")
                    .put("apurl", "http://" + HOST + "/exp?aid=" + aid)
                    .put("rl", "http://" + HOST + "/click?aid=" + aid)
                    .put("acttype", actType);
            if (packageName != null) {
                JSONObject alist = new JSONObject().put("2022", new JSONObject().put("aid", packageName).put("status", 0));
                ad.put("ext", new JSONObject().put("appscore", 4).put("alist", alist));
            }
            return ad;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(StubServer server, HttpExchange exchange, String path, byte[] body) throws IOException {
        Map<String, String> query = NewsHostHandler.query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/ad")) {
                List<JSONObject> ads = ADS.get(query.get("posid"));
                if (ads == null) {
                    StubServer.sendJson(exchange, new JSONObject().put("ret", NO_AD).put("msg", "no ad").toString());
                    return;
                }
                int count = Math.min(ads.size(), Integer.parseInt(query.get("count")));
                JSONArray list = new JSONArray();
                for (int i = 0; i < count; i++) {
                    list.put(ads.get(i));
                }
                JSONObject data = new JSONObject().put(query.get("posid"), new JSONObject().put("list", list));
                StubServer.sendJson(exchange, new JSONObject().put("ret", 0).put("data", data).toString());
                return;
            }
            JSONObject ad = find(query.get("aid"));
            if (ad != null && path.equals("/exp")) {
                StubServer.send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (ad != null && path.equals("/click")) {
                String url = ad.optInt("acttype") == 1 ? "http://" + HOST + "/apk/" + ad.optString("aid") + ".apk"
                        : "http://landing.plugin.example/" + ad.optString("aid");
                StubServer.sendJson(exchange, new JSONObject().put("ret", 0).put("url", url).toString());
            } else {
                StubServer.send(exchange, 404, "text/plain", "unknown ad".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject find(String aid) {
        for (List<JSONObject> ads : ADS.values()) {
            for (JSONObject ad : ads) {
                if (ad.optString("aid").equals(aid)) {
                    return ad;
                }
            }
        }
        return null;
    }
}
