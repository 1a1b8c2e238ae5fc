/*
 * Chrome client that lets the base class handle each page-load progress value, from 0 to 100, and
 * then forwards it to the web view activity's updateProgress.
 */
package com.cmcm.onews.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewProgressClient extends WebChromeClient {
    final NewsWebViewDetailActivity activity;

    WebViewProgressClient(NewsWebViewDetailActivity newsWebViewDetailActivity) {
        this.activity = newsWebViewDetailActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        this.activity.updateProgress(newProgress);
    }
}
