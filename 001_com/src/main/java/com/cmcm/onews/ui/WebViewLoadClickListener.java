/*
 * Click handler that sets extraCode to 1 and then shares the web view activity's news by url and
 * title. The static isSharing flag, which this listener sets but never clears, blocks repeat
 * shares, and a null news skips the share.
 */
package com.cmcm.onews.ui;

import android.view.View;

class WebViewLoadClickListener implements View.OnClickListener {
    final NewsWebViewDetailActivity activity;

    WebViewLoadClickListener(NewsWebViewDetailActivity newsWebViewDetailActivity) {
        this.activity = newsWebViewDetailActivity;
    }

    @Override
    public void onClick(View view) {
        // Set before the sharing check, so it changes even when no share happens.
        this.activity.extraCode = 1;
        if (!NewsWebViewDetailActivity.isSharing && this.activity.news != null) {
            NewsWebViewDetailActivity.isSharing = true;
            this.activity.share(this.activity.news.url(), this.activity.news.title());
        }
    }
}
