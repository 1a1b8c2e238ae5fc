/*
 * Scroll-change listener that asks the web view activity to recompute its read percent each time
 * the observed view tree scrolls.
 */
package com.cmcm.onews.ui;

import android.view.ViewTreeObserver;

class WebViewScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final NewsWebViewDetailActivity activity;

    WebViewScrollListener(NewsWebViewDetailActivity newsWebViewDetailActivity) {
        this.activity = newsWebViewDetailActivity;
    }

    @Override
    public void onScrollChanged() {
        this.activity.updateReadPercent();
    }
}
