/*
 * Stand-in for the report host (report.example): takes the analytics client's table events
 * (POST /c/<table>) and active reports (POST /a), and the report service's upload (POST /upload).
 * It answers 200 "ok" to a POST with a body on those paths and 400 to anything else; the server
 * keeps every request, so a run can read what the app reported.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ReportHostHandler implements StubServer.HostHandler {

    @Override
    public void handle(StubServer server, HttpExchange exchange, String path, byte[] body) throws IOException {
        boolean known = path.startsWith("/c/") || path.equals("/a") || path.equals("/upload");
        if ("POST".equals(exchange.getRequestMethod()) && known && body.length > 0) {
            StubServer.send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(exchange, 400, "text/plain", "bad report".getBytes(StandardCharsets.UTF_8));
        }
    }
}
