package com.cmcm.onews.ui;

import android.view.View;

class WebViewLoadClickListener implements View.OnClickListener {
    final NewsWebViewDetailActivity activity;

    WebViewLoadClickListener(NewsWebViewDetailActivity newsWebViewDetailActivity) {
        this.activity = newsWebViewDetailActivity;
    }

    @Override
    public void onClick(View view) {
        // Set before the foreground check, so it changes even when no share happens.
        this.activity.extraCode = 1;
        if (!NewsWebViewDetailActivity.isOnForeground && this.activity.news != null) {
            NewsWebViewDetailActivity.isOnForeground = true;
            this.activity.share(this.activity.news.url(), this.activity.news.title());
        }
    }
}
