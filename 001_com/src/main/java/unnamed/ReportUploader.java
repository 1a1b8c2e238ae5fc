package unnamed;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Uploads the report service's parameters (app, did, version, channel) to the report host as a
 * form POST on a background thread; the answer is not read beyond its status.
 */
public class ReportUploader {
    static String uploadUrl = "http://report.example/upload";

    public void upload(Context context, final Map<String, String> params) {
        new Thread("ReportUploader") {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(param.getKey()).append('=')
                                .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
