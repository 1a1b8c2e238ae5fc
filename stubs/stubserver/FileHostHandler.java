/*
 * Stand-in for the file host the download library (com.download) fetches packages from, and for its
 * backup hosts backup.host.example, mirror.host.example and 203.0.113.45: serves the files under
 * a root directory by request path, answering "Range: bytes=a-" and "bytes=a-b" with 206 and a
 * Content-Range header so that an interrupted download can resume. A missing file gets 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileHostHandler implements StubServer.HostHandler {

    /** Directory whose files are served; a run points it at its own files. */
    public static File root = new File(System.getProperty("java.io.tmpdir"), "stubserver-files");

    @Override
    public void handle(StubServer server, HttpExchange exchange, String path, byte[] body) throws IOException {
        File file = new File(root, path);
        if (!file.isFile()) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        StubServer.sendFile(exchange, data);
    }
}
