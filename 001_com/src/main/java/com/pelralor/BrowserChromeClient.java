package com.pelralor;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress in the browser window's progress bar.
 */
final class BrowserChromeClient extends WebChromeClient {
    private PelraLor browser;

    public BrowserChromeClient(PelraLor browser) {
        this.browser = browser;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The window progress bar runs from 0 to 10000.
        this.browser.setProgress(newProgress * 100);
    }
}
