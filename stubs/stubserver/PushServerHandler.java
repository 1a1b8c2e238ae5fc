/*
 * Stand-in for the push servers the app reports to: push.example (registration id report
 * /rpc/taskback/mi, message action report /rpc/mireport), push.news.example (push feedback GET
 * /rpc/taskback/mi) and tracker.example (push click tracking GET /rpc/taskback/gcm/). It keeps the
 * registration ids it was sent (the old id a device reports is replaced by its new one) and answers
 * 200 to a well-formed report, 400 to one that lacks its ids, 404 to any other path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PushServerHandler implements StubServer.HostHandler {

    private static final Set<String> REG_IDS = ConcurrentHashMap.newKeySet();

    /** The registration ids currently known to the push server. */
    public static Set<String> regIds() {
        return REG_IDS;
    }

    @Override
    public void handle(StubServer server, HttpExchange exchange, String path, byte[] body) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        boolean ok;
        if (path.startsWith("/rpc/taskback/mi") && "POST".equals(exchange.getRequestMethod())) {
            String regId = params.get("regid");
            String oldRegId = params.get("oregid");
            ok = regId != null || oldRegId != null;
            if (oldRegId != null) {
                REG_IDS.remove(oldRegId);
            }
            if (regId != null) {
                REG_IDS.add(regId);
            }
        } else if (path.startsWith("/rpc/mireport") || path.startsWith("/rpc/taskback/")) {
            ok = params.get("regid") != null && params.get("pushid") != null && params.get("action") != null;
        } else {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StubServer.send(exchange, ok ? 200 : 400, "text/plain", (ok ? "ok" : "missing ids").getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (form == null) {
            return out;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }
}
