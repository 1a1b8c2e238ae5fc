package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a feedback (text, contact and up to three pictures) as one multipart POST; the callback
 * runs on the main thread.
 */
public class FeedbackSubmitter {
    static String feedbackUrl = "http://feedback.news.example/feedback";
    private static final String BOUNDARY = "----feedback" + System.currentTimeMillis();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void submit(final String content, final String contact, final String img1, final String img2,
                       final String img3, final UploadCallback callback) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String response = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(feedbackUrl).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    OutputStream out = conn.getOutputStream();
                    writeField(out, "content", content);
                    writeField(out, "contact", contact);
                    writeFile(out, "img1", img1);
                    writeFile(out, "img2", img2);
                    writeFile(out, "img3", img3);
                    out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        response = new String(readAll(conn.getInputStream()), "UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int resultCode = code;
                final String result = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(resultCode, result);
                        } else {
                            callback.onFailure(resultCode);
                        }
                    }
                });
            }
        });
    }

    private static void writeField(OutputStream out, String name, String value) throws Exception {
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
    }

    // A slot without a picture (null or "") is left out.
    private static void writeFile(OutputStream out, String name, String path) throws Exception {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        out.write(readAll(in));
        in.close();
        out.write("\r\n".getBytes("UTF-8"));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    public interface UploadCallback {
        void onSuccess(int code, String response);

        void onFailure(int code);
    }
}
