/*
 * WebViewClient that loads every requested link in the same WebView and returns true, so the
 * platform does not hand the url to another app.
 */
package com.cmcm.onews.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewOverrideClient extends WebViewClient {
    final NewsWebViewDetailActivity activity;

    WebViewOverrideClient(NewsWebViewDetailActivity newsWebViewDetailActivity) {
        this.activity = newsWebViewDetailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
