/*
 * Volley request base that decodes the response body to text using its declared charset, passes
 * the text to the subclass's parseData and wraps the result with cache headers. Subclasses supply
 * only parseData, and constructor arguments go straight to BaseRequest.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 先将响应体按字符集解码为字符串，再交给子类解析
 */
public abstract class ParsedRequest<T> extends BaseRequest<T> {

    protected static abstract class Builder<T, B extends Builder>
            extends BaseRequest.RequestBuilder<T, B> {
    }

    /**
     * Throwing VolleyError turns the response into Response.error instead of success.
     */
    protected abstract T parseData(String s) throws VolleyError;

    public ParsedRequest(
            int method,
            String url,
            Map<String, Object> headers,
            Map<String, Object> params,
            String contentType,
            Boolean needCache,
            Response.Listener<T> responseListener,
            Response.ErrorListener errorListener
    ) {
        super(
                method,
                url,
                headers,
                params,
                contentType,
                needCache,
                responseListener,
                errorListener
        );
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Volley calls this on its network thread and delivers the result or error to the
        // listeners afterwards.
        String result = decodeBody(response);

        Response<T> parsedResponse;
        try {
            // The cache entry is derived from the response headers, so the server's caching
            // headers decide how long Volley reuses the response.
            parsedResponse = Response.success(
                    parseData(result),
                    HttpHeaderParser.parseCacheHeaders(response)
            );
        } catch (VolleyError e) {
            parsedResponse = Response.error(e);
        }

        return parsedResponse;
    }

    /**
     * 按响应头中的字符集将返回数据解码为字符串
     */
    protected String decodeBody(NetworkResponse response) {
        String result;
        try {
            // parseCharset reads the charset parameter of Content-Type and falls back to
            // getParamsEncoding() when none is given.
            result = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(
                            response.headers,
                            getParamsEncoding()
                    )
            );
        } catch (UnsupportedEncodingException e) {
            // On an unknown charset name, decoding first retries with the request's params
            // encoding, then with the platform default.
            try {
                result = new String(response.data, getParamsEncoding());
            } catch (UnsupportedEncodingException e1) {
                result = new String(response.data);
            }
        }
        return result;
    }

}
