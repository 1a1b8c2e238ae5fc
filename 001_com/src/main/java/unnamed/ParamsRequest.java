/*
 * Base request that keeps headers and params as object maps and converts them to string maps when
 * asked. It defaults the params encoding to UTF-8 and the retry policy to DefaultRetryPolicy. Its
 * nested builder collects request settings and can render params as a URL query string, which
 * subclasses append to the URL. Successful results go to the response listener given at
 * construction.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ParamsRequest<T> extends Request<T> {

  private Response.ResponseListener<T> listener;

  private Map<String, Object> headers;

  private Map<String, Object> params;

  private String paramsEncoding;

  public ParamsRequest(int method, String url, Map<String, Object> headers, Map<String, Object> params,
                       String paramsEncoding, Boolean shouldCache, Response.ResponseListener<T> listener, Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    this.headers = headers;
    this.params = params;
    this.paramsEncoding = paramsEncoding;

    // A null shouldCache leaves the base class's caching setting as it is.
    if (shouldCache != null) {
      setShouldCache(shouldCache);
    }
    // Installs a fresh DefaultRetryPolicy; a later non-null setRetryPolicy call replaces it.
    setRetryPolicy(null);

    this.listener = listener;
  }

  /**
   * Null or empty input returns an immutable empty map. Entries with a null or empty key are
   * skipped, and each value goes through String.valueOf, so a null value becomes the text "null".
   */
  private static Map<String, String> stringifyMap(Map<String, Object> map) {
    Map<String, String> result = Collections.emptyMap();
    if (map != null && !map.isEmpty()) {
      result = new HashMap<String, String>();
      for (Map.Entry<String, Object> entry : map.entrySet()) {
        if (TextUtils.isEmpty(entry.getKey())) {
          continue;
        }
        result.put(entry.getKey(), String.valueOf(entry
            .getValue()));
      }
    }
    return result;
  }

  @Override
  public ParamsRequest<?> setRetryPolicy(RetryPolicy retryPolicy) {
    if (retryPolicy != null) {
      super.setRetryPolicy(retryPolicy);
    } else {
      super.setRetryPolicy(new DefaultRetryPolicy());
    }
    return this;
  }

  @Override
  public String getCacheKey() {
    // Appends the URL and the params map's hash to the base key, so the same URL with different
    // params gets a separate cache key. A map's hash does not depend on entry order, and with no
    // params the hash part is 0.
    StringBuilder builder = new StringBuilder();
    builder.append(super.getCacheKey()).append(getUrl());

    try {
      // If getParams throws, the key is built without the params part.
      builder.append(getParams().hashCode());
    } catch (Exception ignored) {

    }
    return builder.toString();
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    return stringifyMap(headers);
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    return stringifyMap(params);
  }

  @Override
  protected String getParamsEncoding() {
    // A null or empty encoding falls back to UTF-8.
    return !TextUtils.isEmpty(paramsEncoding) ? paramsEncoding : "UTF-8";
  }

  @Override
  protected void deliverResponse(T response) {
    // Hands the parsed result to the listener supplied at construction.
    listener.onResponse(response);
  }


  /**
   * Collects request settings through chained setters; the cast to Builder lets each setter return
   * the subclass type.
   */
  public static abstract class RequestBuilder<T, Builder extends RequestBuilder> {
    protected int method;

    protected String url;

    protected Map<String, Object> headers;

    protected Map<String, Object> params;

    protected String paramsEncoding;

    protected Boolean shouldCache;

    protected Object tag;

    protected RetryPolicy retryPolicy;

    protected Response.ResponseListener<T> responseListener;

    protected Response.ErrorListener errorListener;

    public Builder setMethod(int method) {
      this.method = method;
      return (Builder) this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return (Builder) this;
    }

    public Builder setParams(Map<String, Object> params) {
      this.params = params;
      return (Builder) this;
    }


    public Builder setListener(Response.ResponseListener<T> listener) {
      this.responseListener = listener;
      return (Builder) this;
    }

    @Override
    public String toString() {
      return "Builder{" +
          "mMethod=" + method +
          ", mUrl='" + url + '\'' +
          ", mHeaders=" + headers +
          ", mParams=" + params +
          ", mParamsEncoding='" + paramsEncoding + '\'' +
          ", mShouldCache=" + shouldCache +
          ", mTag=" + tag +
          ", mRetryPolicy=" + retryPolicy +
          ", mListener=" + responseListener +
          ", mErrorListener=" + errorListener +
          '}';
    }

    /**
     * Builds key=value pairs, each URL-encoded and followed by '&', and skips empty keys. Example:
     * {q: "a b"} gives "q=a+b&", with the trailing separator included. An unsupported encoding
     * name becomes a RuntimeException.
     */
    protected String encodeParams(Map<String, Object> params, String paramsEncoding) {
      StringBuilder encodedParams = new StringBuilder();
      if (params != null) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
          if (TextUtils.isEmpty(entry.getKey())) {
            continue;
          }
          try {
            encodedParams.append(URLEncoder.encode(
                entry.getKey(), paramsEncoding));
            encodedParams.append('=');
            encodedParams.append(URLEncoder.encode(
                String.valueOf(entry
                    .getValue()), paramsEncoding));
            encodedParams.append('&');
          } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException(
                "Encoding not supported: " + paramsEncoding, uee);
          }
        }
      }

      return encodedParams.toString();
    }

    /**
     * Returns "" for methods 1 and 2 or when params is null or empty. Otherwise it returns "?"
     * plus the encoded params, using UTF-8 when paramsEncoding is empty. Example: method 0 with
     * {id: 5} yields "?id=5&".
     */
    protected String queryFor(int method, Map<String, Object> params, String paramsEncoding) {
      String query = "";
      boolean isUseUrlParams = false;
      // methods 1 and 2 get no query string
      if (1 == method || 2 == method) {
        isUseUrlParams = true;
      }
      if (!isUseUrlParams) {
        if (params != null && params.size() > 0) {
          query = "?" + (
              !TextUtils.isEmpty(paramsEncoding)
                  ? encodeParams(params, paramsEncoding)
                  : encodeParams(params, "UTF-8")
          );
        }
      }
      return query;
    }

  }
}
