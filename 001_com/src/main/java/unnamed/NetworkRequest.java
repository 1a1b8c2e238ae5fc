/*
 * Request whose parseData returns the text it receives unchanged. Its builder appends the encoded
 * query string to the URL, logs the full URL and copies the builder's fields into the new request.
 */
package unnamed;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.drarivik.news.util.AppLogger;

import java.util.Map;

public class NetworkRequest extends ParsedRequest<String> {
    public NetworkRequest(int method, String url, Map<String, Object> headers, Map<String, Object> params, String paramsEncoding, Boolean openCache, Listener<String> listener, ErrorListener errorListener) {
        super(method, url, headers, params, paramsEncoding, openCache, listener, errorListener);
    }

    @Override
    protected String parseData(String networkResponse) {
        return networkResponse;
    }

    public static class RequestBuilder extends ParsedRequest.Builder<String, RequestBuilder> {
        public NetworkRequest build() {
            // For methods 1 and 2 the query string is empty, so the logged URL is the bare url.
            // For method 0 with url U and params {id:7}, the result is U followed by "?id=7&".
            String buildQueryString = buildQueryString(this.method, this.params, this.paramsEncoding);
            AppLogger.debug("RequestUrl:", this.url + buildQueryString);
            NetworkRequest request = new NetworkRequest(this.method, this.url + buildQueryString, this.headers, this.params, this.paramsEncoding, this.shouldCache, this.listener, this.errorListener);
            request.setTag(this.tag);
            // A null retryPolicy from the builder makes setRetryPolicy install
            // DefaultRetryPolicy2.
            request.setRetryPolicy(this.retryPolicy);
            return request;
        }
    }
}
