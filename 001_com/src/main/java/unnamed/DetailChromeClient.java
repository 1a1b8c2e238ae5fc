/*
 * Chrome client for the pooled detail view; pool.super() binds the inner ChromeClient to that
 * pool, and alerts get the default handling.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebView;

class DetailChromeClient extends WebViewPool.ChromeClient {

    DetailChromeClient(WebViewPool pool) {
        pool.super();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
