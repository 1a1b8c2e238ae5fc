/*
 * Stand-in for the maker's analytics SDK: sends one report to the report host with an HTTP POST
 * and tells the listener how it went (success for an HTTP 200 answer, failure otherwise).
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReportSender {

    /** The report host; the JVM proxy settings lead it to the loopback stand-in. */
    static String reportUrl = "http://report.example/";

    public interface ReportListener {
        void onSuccess(long value, byte[] data, ReportResult reportResult);

        void onFailure(long value, byte[] data, ReportResult reportResult);
    }

    /** Posts body to the report host's path; value handed to the listener is the HTTP status. */
    static void send(String path, String body, ReportResult result, ReportListener listener) {
        int status = -1;
        byte[] answer = new byte[0];
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reportUrl + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            status = conn.getResponseCode();
            InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
                answer = buf.toByteArray();
            }
            conn.disconnect();
        } catch (Exception e) {
            status = -1;
        }
        if (status == 200) {
            listener.onSuccess(status, answer, result);
        } else {
            listener.onFailure(status, answer, result);
        }
    }
}
