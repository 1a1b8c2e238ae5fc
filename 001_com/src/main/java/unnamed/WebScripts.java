package unnamed;

import android.content.Context;

/**
 * The detail page (the template in assets that the article is rendered into) and the calls of its
 * callbacks.
 */
public class WebScripts {

    public static String buildDetailUrl(Context context) {
        return "file:///android_asset/newsapp_detail.html";
    }

    public static String buildCallbackScript(String name) {
        return JsUrlBuilder.build(name);
    }
}
