/*
 * Stand-in for the outside servers the app talks to (news, cloud, push, report and file hosts):
 * one HTTP server on loopback that answers each request through the handler registered for the
 * request's host. The app reaches it through its own host settings or through the JVM's standard
 * proxy properties (http.proxyHost / http.proxyPort), which start() points at this server.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** Answers the requests sent to one host. */
    public interface HostHandler {
        void handle(StubServer server, HttpExchange exchange, String path, byte[] body) throws IOException;
    }

    /** One request as the server received it, kept so that a run can read what the app sent. */
    public static final class Received {
        public final String host;
        public final String method;
        public final String uri;
        public final byte[] body;

        Received(String host, String method, String uri, byte[] body) {
            this.host = host;
            this.method = method;
            this.uri = uri;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static final Map<String, HostHandler> HOSTS = new LinkedHashMap<String, HostHandler>();
    private static StubServer running;

    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());

    /** Registers the handler of a host name; later registrations of the same name replace it. */
    public static synchronized void register(String host, HostHandler handler) {
        HOSTS.put(host, handler);
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            // Each host's stand-in registers its handler here.
            // news server:
            StubServer.register("secondary.example", new NewsHostHandler());

            // main screen: the interest report goes to the news server's news/interest
            StubServer.register("api.example", new NewsHostHandler());

            // cloud server:
            StubServer.register(CloudHandler.HOST, new CloudHandler());

            // push server:
            for (String host : new String[] {"push.example", "push.news.example", "tracker.example"}) register(host, new PushServerHandler());

            // report server:
            StubServer.register("report.example", new ReportHostHandler());

            // file server:
            for (String host : new String[] {"backup.host.example", "mirror.host.example", "203.0.113.45"}) register(host, new FileHostHandler());

            // feedback and other hosts:
            StubServer.register("feedback.news.example", new FeedbackHandler());
            StubServer.register(AdPluginHandler.HOST, new AdPluginHandler());

            running = new StubServer(Integer.getInteger("stubserver.port", 0));
        }
        // Set on every call: code under test may clear the JVM's proxy properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        System.setProperty("http.nonProxyHosts", "");
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL of this server, for settings that take a host directly. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<Received>(received);
        }
    }

    public List<Received> received(String host) {
        List<Received> out = new ArrayList<Received>();
        for (Received r : received()) {
            if (r.host.equals(host)) {
                out.add(r);
            }
        }
        return out;
    }

    public void clearReceived() {
        received.clear();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestURI().getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
            }
            if (host == null) {
                host = "";
            }
            int colon = host.indexOf(':');
            if (colon >= 0) {
                host = host.substring(0, colon);
            }
            byte[] body = readAll(exchange.getRequestBody());
            received.add(new Received(host, exchange.getRequestMethod(), exchange.getRequestURI().toString(), body));
            HostHandler handler;
            synchronized (StubServer.class) {
                handler = HOSTS.get(host);
                if (handler == null && "127.0.0.1".equals(host)) {
                    // Requests sent to this server's own address name the host in their first path segment.
                    String path = exchange.getRequestURI().getPath();
                    String[] parts = path.split("/", 3);
                    if (parts.length > 1 && HOSTS.containsKey(parts[1])) {
                        HOSTS.get(parts[1]).handle(this, exchange, parts.length > 2 ? "/" + parts[2] : "/", body);
                        return;
                    }
                }
            }
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no stand-in for host " + host).getBytes(StandardCharsets.UTF_8));
                return;
            }
            handler.handle(this, exchange, exchange.getRequestURI().getPath(), body);
        } finally {
            exchange.close();
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    /** Sends a file's bytes, the part a "Range: bytes=a-" or "bytes=a-b" header asks for with 206, so that downloads resume. */
    public static void sendFile(HttpExchange exchange, byte[] data) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, "application/octet-stream", data);
            return;
        }
        String[] ends = range.substring("bytes=".length()).split("-", -1);
        long start = Long.parseLong(ends[0].trim());
        long end = ends[1].trim().isEmpty() ? data.length - 1 : Math.min(Long.parseLong(ends[1].trim()), data.length - 1);
        if (start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(exchange, 416, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        send(exchange, 206, "application/octet-stream", Arrays.copyOfRange(data, (int) start, (int) end + 1));
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
