/*
 * Turns a raw network response into a typed result in two steps: decodeBody makes a string from
 * the bytes, then the subclass's parseBody maps that string to T. A RequestError from parseBody
 * becomes an error response instead of escaping parseNetworkResponse.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public abstract class DecodingRequest<T> extends ParamsRequest<T> {

  public DecodingRequest(int method, String url, Map<String, Object> headers, Map<String, Object> params,
                         String paramsEncoding, Boolean shouldCache, Response.ResponseListener<T> listener, Response.ErrorListener errorListener) {
    super(method, url, headers, params, paramsEncoding, shouldCache, listener, errorListener);
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    String parsed = decodeBody(response);

    Response<T> result;
    try {
      result = Response.success(parseBody(parsed), com.android.volley.toolbox.f.a(response));
    } catch (RequestError e) {
      result = Response.error(e);
    }

    return result;
  }

  /**
   * Tries the charset name the toolbox call returns for the headers and getParamsEncoding. If that
   * name is unsupported, it falls back to getParamsEncoding alone, then to the platform default
   * charset, so an unknown charset name never makes this method throw.
   */
  protected String decodeBody(NetworkResponse response) {
    String parsed;
    try {
      parsed = new String(response.data,
          com.android.volley.toolbox.f.a(response.headers, getParamsEncoding()));
    } catch (UnsupportedEncodingException e) {
      try {
        parsed = new String(response.data, getParamsEncoding());
      } catch (UnsupportedEncodingException e1) {
        parsed = new String(response.data);
      }
    }
    return parsed;
  }

  /**
   * Subclasses throw RequestError to report a body they cannot parse.
   */
  protected abstract T parseBody(String data) throws RequestError;

  protected static abstract class DecodingBuilder<T, Builder extends DecodingBuilder> extends RequestBuilder<T, Builder> {

  }
}
