/*
 * Stand-in for the feedback host (feedback.news.example): takes the feedback form (multipart POST
 * /feedback with "content", "contact" and picture parts). It answers 200 with the number of
 * pictures received when the content part is not empty and 400 to anything else; the server keeps
 * every request, so a run can read what the app sent.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FeedbackHandler implements StubServer.HostHandler {

    @Override
    public void handle(StubServer server, HttpExchange exchange, String path, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if ("POST".equals(exchange.getRequestMethod()) && "/feedback".equals(path) && at >= 0) {
            String boundary = "--" + type.substring(at + "boundary=".length());
            String content = null;
            int pictures = 0;
            // ISO-8859-1 keeps one char per byte, so picture bytes pass through the split intact.
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                if (head.contains("filename=\"")) {
                    pictures++;
                } else if (head.contains("name=\"content\"")) {
                    content = part.substring(split + 4, part.length() - 2);
                }
            }
            if (content != null && !content.isEmpty()) {
                StubServer.sendJson(exchange, "{\"code\":0,\"pictures\":" + pictures + "}");
                return;
            }
        }
        StubServer.send(exchange, 400, "text/plain", "bad feedback".getBytes(StandardCharsets.UTF_8));
    }
}
