/*
 * Runs HTTP GET requests one at a time on a single background thread. JSON fetches use
 * HttpURLConnection and decode gzip bodies, while file downloads use the Apache client and write
 * the body to disk. Each request becomes a Runnable queued on the executor, and its outcome goes
 * to a ResultCallback on that worker thread. Once shutdown() has run, the executor field is null,
 * so downloadFile and fetchJson must not be called after it.
 */
package com.torrobex.sdk.network;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * The class fetches data from the network.
 */
public final class HttpFetcher {

    /**
     * One worker thread, so queued tasks run in submission order and never in parallel.
     */
    private ExecutorService executor = null;

    public HttpFetcher() {
        super();
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Shuts the executor down; call it once this instance is no longer used.
     */
    public final void shutdown() {
        // Tasks already queued still run, but no new ones are accepted; a second call does nothing
        // because the field is then null.
        if (this.executor != null) {
            this.executor.shutdown();
            this.executor = null;
        }
    }

    /**
     * @param url
     *            The URL to download from.
     * @param targetFile
     *            The file in which the downloaded content should be stored in.
     */
    public final synchronized void downloadFile(String url, File targetFile,
            ResultCallback resultCallback) {
        // Returns at once; the download runs later on the worker thread and reports through
        // resultCallback.
        this.executor.execute(new FileDownloadTask(url, targetFile, resultCallback));
    }

    /**
     * @param url
     *            The URL to download from.
     * @param options
     *            Not used.
     * @param callback
     *            The callback interface invoked when request to a json API gets
     *            processed.
     */
    public final synchronized void fetchJson(String url, String options, ResultCallback callback) {
        // The options argument is dropped: null goes in as the parameter string, so the request
        // uses url unchanged.
        this.executor.execute(new JsonFetchTask(url, null, callback));
    }

    final class JsonFetchTask implements Runnable {

        public final String url;
        public final ResultCallback callback;

        /**
         * @param baseUrl
         *            The URL to request.
         * @param paramString
         *            Appended to the URL when not null.
         * @param callback
         *            Receives the result.
         */
        public JsonFetchTask(String baseUrl, String paramString, ResultCallback callback) {
            super();
            // Plain concatenation with no separator, e.g. "a?x=1" plus "&y=2" gives "a?x=1&y=2".
            this.url = baseUrl + (paramString == null ? "" : paramString);
            this.callback = callback;
        }

        @Override
        public final void run() {
            HttpURLConnection connection = null;
            MultiMemberGZIPInputStream gzipIn = null;
            JSONObject responseJson = null;
            // Stays -1 when no status is read, e.g. on a connect failure, and onError then
            // receives -1.
            int responseCode = -1;
            BufferedReader reader = null;
            try {
                URL url = new URL(this.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(60000);
                connection.setRequestMethod("GET");
                // Redirects are not followed, so a 3xx status is not HTTP_OK and ends in onError
                // with that code.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("Accept", "application/json");
                connection.addRequestProperty("Accept-Encoding", "gzip");
                // Time to get response.
                connection.connect();
                responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String contentEncoding = connection.getContentEncoding();
                    StringBuilder jsonStringBuffer = new StringBuilder();
                    // Gzip is chosen only when Content-Encoding contains "gzip" in any letter
                    // case; that path decodes as UTF-8, the other with the platform default
                    // charset.
                    if (contentEncoding != null && contentEncoding.toLowerCase().indexOf("gzip") != -1) {
                        // Handles bodies made of several concatenated gzip members as one stream.
                        gzipIn = new MultiMemberGZIPInputStream(connection.getInputStream());
                        reader = new BufferedReader(new InputStreamReader(gzipIn, "UTF-8"));
                    } else {
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    }
                    String line = null;
                    // readLine drops the line breaks as lines are joined, which is harmless for
                    // JSON, where breaks are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        jsonStringBuffer.append(line);
                    }
                    // The body must be a JSON object; an array or malformed text throws, leaving
                    // responseJson null.
                    responseJson = new JSONObject(jsonStringBuffer.toString());
                }
            } catch (Exception e) {
                // Reported through onError below.
            } finally {
                if (gzipIn != null) {
                    try {
                        // Closing the gzip stream also closes every chained member stream and the
                        // connection input beneath them.
                        gzipIn.close();
                    } catch (IOException e) {
                        Logger.error(e);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // Only a fully parsed response counts as success.
                if (responseJson != null) {
                    // Runs in finally, so each JSON request reaches exactly one callback method;
                    // unlike FileDownloadTask there is no null check, so fetchJson needs a
                    // non-null callback.
                    this.callback.onSuccess(responseJson);
                } else {
                    // A 200 whose body is not a JSON object also lands here and passes 200.
                    this.callback.onError(responseCode);
                }
            }
        }
    }

    final class FileDownloadTask implements Runnable {

        public final String url;
        public final File file;
        public final ResultCallback callback;

        /**
         * @param url
         *            The URL to download from.
         * @param file
         *            The file to write to.
         * @param callback
         *            Receives the result.
         */
        public FileDownloadTask(String url, File file, ResultCallback callback) {
            super();
            this.url = url;
            this.file = file;
            this.callback = callback;
        }

        @Override
        public final void run() {
            HttpClient httpClient = null;
            HttpGet httpGet = null;
            HttpResponse httpResponse = null;
            BufferedOutputStream outputStream = null;
            try {
                // A missing url or file is reported as 400 without any network call.
                if (this.url == null || this.file == null) {
                    if (this.callback != null) {
                        this.callback.onError(HttpStatus.SC_BAD_REQUEST);
                    }
                } else {
                    httpClient = new DefaultHttpClient();
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(this.url));
                    httpResponse = httpClient.execute(httpGet);

                    int httpCode = httpResponse.getStatusLine().getStatusCode();
                    // For any other status, or an exception, the error is only logged and the
                    // callback is not called at all.
                    if (httpCode == HttpStatus.SC_OK) {
                        if (this.file.exists()) {
                            // The old file is removed first, so a failed write can leave the
                            // target partial or absent.
                            this.file.delete();
                        }
                        outputStream = new BufferedOutputStream(new FileOutputStream(this.file
                                .getAbsolutePath()));
                        // Streams the whole entity into the file; onSuccess receives null because
                        // no JSON is involved.
                        httpResponse.getEntity().writeTo(outputStream);
                        outputStream.flush();
                        if (this.callback != null) {
                            this.callback.onSuccess(null);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e2) {
                        Logger.error(e2);
                    }
                }
            }
        }
    }

    /**
     * Receives the outcome of one request, always on the executor's worker thread rather than the
     * caller's.
     */
    public interface ResultCallback {

        /**
         * @param jsonObject
         *            The JSON returned in this fetching operation.
         */
        public void onSuccess(JSONObject jsonObject);

        /**
         * @param httpCode
         *            The HTTP response code.
         */
        public void onError(int httpCode);
    }
}
