/*
 * Base class for Volley requests that keeps headers and params as Object-valued maps and turns
 * them into string maps through toStringMap whenever Volley asks for headers, params or the body.
 * The constructor applies the optional cache flag and installs a DefaultRetryPolicy2, and
 * responses go straight to the given listener. The nested RequestBuilder collects the same
 * settings fluently and gives subclasses helpers that URL-encode params into a query string before
 * they create a request.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class BaseRequest<T> extends Request<T> {
    private Map<String, Object> headers;
    private Map<String, Object> params;
    private String paramsEncoding;
    private Listener<T> listener;

    /**
     * openCache is a Boolean, so null leaves Volley's own cache default untouched. Passing null to
     * setRetryPolicy installs the default policy.
     */
    public BaseRequest(int method, String url, Map<String, Object> headers, Map<String, Object> params, String paramsEncoding, Boolean openCache, Listener<T> listener, ErrorListener errorListener) {
        super(method, url, errorListener);

        this.headers = headers;
        this.params = params;
        this.paramsEncoding = paramsEncoding;

        if (openCache != null) {
            setShouldCache(openCache.booleanValue());
        }
        setRetryPolicy(null);
        this.listener = listener;
    }

    /**
     * Null or empty input gives an immutable empty map. Otherwise each entry with a non-empty key
     * is copied and its value converted with String.valueOf, so a null value becomes the text
     * "null" and an entry with key "" is dropped.
     */
    private static Map<String, String> toStringMap(Map<String, Object> map) {
        Map toReturn;
        Map objectMap;
        if (map == null || map.isEmpty()) {
            toReturn = Collections.emptyMap();
        } else {
            objectMap = new HashMap();
            for (Entry<String, Object> entry : map.entrySet()) {
                if (TextUtils.isEmpty((CharSequence) entry.getKey())) {
                    continue;
                }
                objectMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            toReturn = objectMap;
        }
        return toReturn;
    }

    @Override
    public BaseRequest<?> setRetryPolicy(RetryPolicy retryPolicy) {
        if (retryPolicy != null) {
            super.setRetryPolicy(retryPolicy);
        } else {
            super.setRetryPolicy(new DefaultRetryPolicy2());
        }
        return this;
    }

    @Override
    public String getCacheKey() {
        // The key joins Volley's default key, the method number and the hash of the stringified
        // params, so the same URL with a different method or different params is cached
        // separately. For example, default key K, method 1 and params hash 42 give K followed by
        // "142". If getParams throws, the hash is left out.
        StringBuilder sb = new StringBuilder();
        sb.append(super.getCacheKey()).append(getMethod());
        try {
            sb.append(getParams().hashCode());
        } catch (Exception e) {
        }
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return toStringMap(headers);
    }

    @Override
    protected Map<String, String> getPostParams() throws AuthFailureError {
        return getParams();
    }

    @Override
    protected String getPostParamsEncoding() {
        return getParamsEncoding();
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() throws AuthFailureError {
        return getBody();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return toStringMap(params);
    }

    @Override
    protected String getParamsEncoding() {
        // Falls back to UTF-8 when the encoding is null or empty.
        return !TextUtils.isEmpty(paramsEncoding) ? paramsEncoding : "UTF-8";
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return super.getBody();
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(T response) {
        // listener must be non-null by the time a response is delivered, since it is called
        // without a check.
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError imageError) {
        super.deliverError(imageError);
    }

    /**
     * B is the concrete builder subclass, so each setter returns it and chains without casts at
     * the call site. The fields are protected so subclasses' build methods can read them. Only
     * method, url, params and the two listeners have setters here.
     */
    public abstract static class RequestBuilder<T, B extends RequestBuilder> {
        protected ErrorListener errorListener;
        protected RetryPolicy retryPolicy;
        protected Boolean shouldCache;
        protected Listener<T> listener;
        protected Map<String, Object> params;
        protected Map<String, Object> headers;
        protected String paramsEncoding;
        protected String url;
        protected int method;
        protected Object tag;

        public B setMethod(int method) {
            this.method = method;
            return (B) this;
        }

        public B setUrl(String url) {
            this.url = url;
            return (B) this;
        }

        public B setParams(Map<String, Object> map) {
            this.params = map;
            return (B) this;
        }

        public B setListener(Listener<T> responseListener) {
            this.listener = responseListener;
            return (B) this;
        }

        public B setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return (B) this;
        }

        @Override
        public String toString() {
            return "Builder{mMethod=" + this.method + ", mUrl='" + this.url + '\'' + ", mHeaders=" + this.headers + ", mParams=" + this.params + ", mParamsEncoding='" + this.paramsEncoding + '\'' + ", mShouldCache=" + this.shouldCache + ", mTag=" + this.tag + ", mRetryPolicy=" + this.retryPolicy + ", mListener=" + this.listener + ", mErrorListener=" + this.errorListener + '}';
        }

        /**
         * Writes key=value pairs, each followed by '&', so the result keeps a trailing '&'. Empty
         * keys are skipped and values go through String.valueOf. For example, {a:"1", b:"x y"}
         * with UTF-8 gives "a=1&b=x+y&", in the map's iteration order. An unsupported encoding
         * name is rethrown as a RuntimeException.
         */
        protected String encodeParameters(Map<String, Object> map, String encoding) {
            StringBuilder sb = new StringBuilder();
            if (map != null) {
                Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, Object> entry = iterator.next();
                    if (TextUtils.isEmpty((CharSequence) entry.getKey())) {
                        continue;
                    }
                    try {
                        sb.append(URLEncoder.encode(entry.getKey(), encoding));
                        sb.append('=');
                        sb.append(URLEncoder.encode(String.valueOf((Object) entry.getValue()), encoding));
                        sb.append('&');
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException("Encoding not supported: " + encoding, e);
                    }
                }
            }
            return sb.toString();
        }

        // Methods 1 and 2 carry their parameters in the body, so no query string is built for them
        protected String buildQueryString(int method, Map<String, Object> map, String encoding) {
            String queryString;
            if (1 == method || 2 == method) {
                queryString = "";
            } else if (map == null || map.size() <= 0) {
                queryString = "";
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("?");
                // The encoding variable is reused to hold the encoded pairs, and an empty encoding
                // name means UTF-8. For example, method 0 with {q:"a"} gives "?q=a&".
                if (TextUtils.isEmpty(encoding)) {
                    encoding = encodeParameters(map, "UTF-8");
                } else {
                    encoding = encodeParameters(map, encoding);
                }
                queryString = sb.append(encoding).toString();
            }
            return queryString;
        }
    }

}
