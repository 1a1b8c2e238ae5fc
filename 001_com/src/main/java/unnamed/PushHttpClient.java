/*
 * Sends a string payload by HTTP POST and reports progress through the inherited progress
 * callback. send reports a start event, calls postRequest, then reports completion with the result
 * code, and returns true only when that code is 1000. postRequest turns each outcome into a code.
 * It gives 1000 for HTTP 200, 1001 for a payload that is not a String, and the status plus 2000
 * for any other status. An unknown host gives 1011, a timeout 1019, another I/O error 1020 and any
 * other exception 1010.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class PushHttpClient extends DownloadTask {

    protected StringBuilder logBuffer = null;

    @Override
    public boolean download(String url, String savePath, ProgressCallback progressCallback, Object reqData) {
        // Performs no transfer and always returns true.
        return true;
    }

    public boolean send(String url, String savePath, ProgressCallback callback, Object data) {
        this.url = url;
        if (this.url == null) {
            return false;
        }

        boolean result = true;
        // The callback must be non-null, because every path from here reports through it.
        this.progressCallback = callback;

        int responseCode = 0;
        try {
            // Phase 1 marks the start; phase 3 below marks completion with the result code.
            this.progressCallback.onProgress(1, 1000, 0, null);

            responseCode = this.postRequest(url, data);
            if (responseCode != 1000) {
                this.progressCallback.onProgress(3, responseCode, this.downloadedBytes, this.errorMessage);
                return false;
            }
        } catch (Exception e) {
            result = false;
            // 1017 reports an exception thrown by the start callback or by postRequest.
            this.progressCallback.onProgress(3, 1017, this.downloadedBytes, null);
            return result;
        }
        try {
            this.progressCallback.onProgress(3, responseCode, this.downloadedBytes, null);
        } catch (Exception e) {
            // a failing completion callback is reported, but the request itself still counts as sent
            this.progressCallback.onProgress(3, 1017, this.downloadedBytes, null);
        }
        return result;
    }

    protected int postRequest(String url, Object payload) {
        int resultCode = 1000;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;

        do {
            if (payload == null || !(payload instanceof String)) {
                resultCode = 1001;
                break;
            }
            String payloadText = (String)payload;

            try {
                URL urlConn = new URL(url);
                urlConnection = (HttpURLConnection)urlConn.openConnection();
                // Allows 55 seconds for the connect and for each read before a
                // SocketTimeoutException.
                urlConnection.setConnectTimeout(55 * 1000);
                urlConnection.setReadTimeout(55 * 1000);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Charset", "UTF-8");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // Encoded with the platform default charset.
                byte[] contentByteArray = payloadText.getBytes();
                DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
                writer.write(contentByteArray, 0, contentByteArray.length);
                writer.flush();

                int responseCd = urlConnection.getResponseCode();
                if (responseCd == 200) {
                    inputStream = urlConnection.getInputStream();
                    // the response body is drained but not used
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int byteRead = 0;
                    byte[] buffer = new byte[1024];
                    while ((byteRead = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, byteRead);
                    }
                } else {
                    // Example: HTTP 404 gives 2404, so codes above 2000 carry the server status.
                    resultCode = responseCd + 2000;
                }
            } catch (UnknownHostException ex) {
                resultCode = 1011;
                this.errorMessage = ex.getMessage();
                break;
            } catch (SocketTimeoutException ex) {
                resultCode = 1019;
                this.errorMessage = ex.getMessage();
                break;
            } catch (IOException ex) {
                resultCode = 1020;
                this.errorMessage = ex.getMessage();
                break;
            } catch (Exception ex) {
                resultCode = 1010;
                this.errorMessage = ex.getMessage();
                break;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // The loop body runs once: this break and the break in each catch both leave it, with
            // the finally block run first.
            break;
        }while(true);

        return resultCode;
    }
}
