/*
 * Request whose result is the decoded body text, returned unchanged.
 */
package unnamed;

import java.util.Map;

public class StringRequest extends DecodingRequest<String> {
  public StringRequest(int method, String url, Map<String, Object> headers, Map<String, Object> params,
                       String paramsEncoding, Boolean shouldCache, Response.ResponseListener<String> listener, Response.ErrorListener errorListener) {
    super(method, url, headers, params, paramsEncoding, shouldCache, listener, errorListener);
  }

  @Override
  protected String parseBody(String data) {
    return data;
  }

  public static class StringRequestBuilder extends DecodingBuilder<String, StringRequestBuilder> {

    /**
     * Appends the query string from queryFor to the URL, then applies tag and retry policy; a null
     * retryPolicy leaves a fresh DefaultRetryPolicy in place. Params are also handed to the
     * request, where getParams returns them.
     */
    public StringRequest build() {
      String query = queryFor(method, params, paramsEncoding);

      StringRequest request = new StringRequest(method, url+query
          , headers, params, paramsEncoding, shouldCache, responseListener, errorListener);

      request.setTag(tag);
      request.setRetryPolicy(retryPolicy);
      return request;
    }

  }
}
