package com.pelralor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import unnamed.ToolbarIcons;

final class BrowserWebViewClient extends WebViewClient {
    private PelraLor browser;

    public BrowserWebViewClient(PelraLor browser) {
        this.browser = browser;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled;
        if (TextUtils.isEmpty(url)) {
            handled = false;
        } else {
            this.browser.getWebView().loadUrl(url);
            handled = true;
        }

        return handled;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ImageButton forwardButton = this.browser.getForwardButton();
        Drawable forwardDisabled = ToolbarIcons.UNRIGHT_ARROW.getDrawable(this.browser);
        forwardButton.setImageDrawable(forwardDisabled);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Drawable backIcon = view.canGoBack() ?
                ToolbarIcons.LEFT_ARROW.getDrawable(this.browser) :
                ToolbarIcons.UNLEFT_ARROW.getDrawable(this.browser);
        this.browser.getBackButton().setImageDrawable(backIcon);

        Drawable forwardIcon = view.canGoForward() ?
                ToolbarIcons.RIGHT_ARROW.getDrawable(this.browser) :
                ToolbarIcons.UNRIGHT_ARROW.getDrawable(this.browser);
        this.browser.getForwardButton().setImageDrawable(forwardIcon);
    }
}
