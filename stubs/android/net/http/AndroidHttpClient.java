/*
 * Stand-in for the platform's android.net.http.AndroidHttpClient, which left the SDK at API 23:
 * only newInstance(String), an Apache HTTP client that sends the given user agent. The image
 * loader reaches it only below API 9.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient(String userAgent) {
        HttpProtocolParams.setUserAgent(getParams(), userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }
}
