package com.pelralor;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of the in-app browser screen.
 */
final class BrowserWebView extends WebView {
    BrowserWebView(Context context) {
        super(context);
    }
}
