/*
 * Stand-in for the news server (the news host the app's NewsSdk names): answers the fresh,
 * detail and recommend paths in the JSON that ONewsResponse reads, from the items in
 * stubs/stubserver/news/news.json, filtered by the request's scenario, count, offset and content
 * ids; serves the items' images from stubs/stubserver/news/; items published later (publish) are
 * the newer items of an update request; acknowledges reports (news/report, news/interest or a POST
 * to the base URL; the server keeps every request it receives, see StubServer.received).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NewsHostHandler implements StubServer.HostHandler {

    /** Seconds a column's list stays fresh for the app. */
    private static final int TTL = 600;

    private final File dir;
    private final List<JSONObject> items = new ArrayList<JSONObject>();
    /** Published since the lists were last sent; an update of their column takes them. */
    private final List<JSONObject> published = new ArrayList<JSONObject>();

    public NewsHostHandler() {
        dir = new File(System.getProperty("stubserver.dir", "stubs/stubserver"), "news");
        try {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(new File(dir, "news.json").toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < all.length(); i++) {
                items.add(all.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("news data", e);
        }
    }

    @Override
    public void handle(StubServer server, HttpExchange exchange, String path, byte[] body) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.endsWith("/news/fresh")) {
                fresh(exchange, q);
            } else if (path.endsWith("/news/detail")) {
                detail(exchange, q);
            } else if (path.endsWith("/news/recommend")) {
                recommend(exchange, q);
            } else if (path.endsWith("/news/report") || path.endsWith("/news/interest") || "/".equals(path)) {
                // Reports go to news/report or, as OverseasParams sends them, to the base URL.
                StubServer.sendJson(exchange, "{\"ret\":0,\"msg\":\"ok\"}");
            } else if (path.startsWith("/img/") && new File(dir, path.substring(5)).isFile()) {
                StubServer.send(exchange, 200, "image/png", Files.readAllBytes(new File(dir, path.substring(5)).toPath()));
            } else {
                StubServer.send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            StubServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A new item of the news.json form; it heads its column's list from the next update on. */
    public synchronized void publish(JSONObject item) {
        published.add(item);
    }

    /** act 1 = first page (the app resets its cache), 2 = the page after offset, 3 = newer items (those published). */
    private synchronized void fresh(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        List<JSONObject> column = column(category(q.get("scenario")), null);
        String act = q.containsKey("act") ? q.get("act") : "1";
        int start = "1".equals(act) ? 0 : intOf(q.get("offset"), 0);
        int count = intOf(q.get("count"), 10);
        List<JSONObject> page = new ArrayList<JSONObject>();
        if (!"3".equals(act)) {
            for (int i = start; i < column.size() && page.size() < count; i++) {
                page.add(listItem(column.get(i)));
            }
        } else {
            for (JSONObject item : new ArrayList<JSONObject>(published)) {
                if (item.getInt("category") == category(q.get("scenario"))) {
                    published.remove(item);
                    items.add(0, item);
                    page.add(listItem(item));
                }
            }
        }
        send(exchange, page, String.valueOf(start + page.size()), "1".equals(act) ? "1" : "0");
    }

    private void detail(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        List<String> ids = Arrays.asList(String.valueOf(q.get("contentid")).split(","));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            if (ids.contains(item.getString("contentid"))) {
                found.add(item);
            }
        }
        send(exchange, found, "0", "0");
    }

    /** Other items of the same category, without the one asked about. */
    private void recommend(HttpExchange exchange, Map<String, String> q) throws IOException, JSONException {
        List<JSONObject> related = new ArrayList<JSONObject>();
        int count = intOf(q.get("count"), 10);
        for (JSONObject item : column(category(q.get("scenario")), q.get("contentid"))) {
            if (related.size() < count) {
                related.add(listItem(item));
            }
        }
        send(exchange, related, String.valueOf(related.size()), "0");
    }

    private List<JSONObject> column(int category, String exceptId) throws JSONException {
        List<JSONObject> column = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            if (item.getInt("category") == category && !item.getString("contentid").equals(exceptId)) {
                column.add(item);
            }
        }
        return column;
    }

    /** Lists carry no article body: the app loads it by content id. */
    private static JSONObject listItem(JSONObject item) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        copy.remove("body");
        copy.remove("bodyimages");
        return copy;
    }

    private static void send(HttpExchange exchange, List<JSONObject> data, String offset, String reset) throws IOException, JSONException {
        JSONObject out = new JSONObject();
        out.put("ret", 0);
        out.put("msg", "ok");
        out.put("count", data.size());
        out.put("offset", offset);
        out.put("stime", String.valueOf(System.currentTimeMillis() / 1000));
        out.put("ttl", TTL);
        out.put("reset", reset);
        out.put("upack", "stub");
        out.put("data", new JSONArray(data));
        StubServer.sendJson(exchange, out.toString());
    }

    /** The category byte of a scenario such as 0x00030101 (extra, category, location, type). */
    private static int category(String scenario) {
        return scenario == null ? 0 : (Integer.decode(scenario) >> 16) & 0xff;
    }

    private static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }
}
