/*
 * Click handler that shares the current news item by url and title. The static isSharing flag is
 * shared across activity instances, and this listener sets it but never clears it, so a second
 * share is blocked until other code resets it; nothing is shared while news is null.
 */
package com.cmcm.onews.ui;

import android.view.View;

class OnePageLoadClickListener implements View.OnClickListener {
    final NewsOnePageDetailActivity activity;

    OnePageLoadClickListener(NewsOnePageDetailActivity newsOnePageDetailActivity) {
        this.activity = newsOnePageDetailActivity;
    }

    @Override
    public void onClick(View view) {
        // Set before the sharing check, so it changes even when no share happens.
        this.activity.scrollPosition = 1;
        if (!NewsOnePageDetailActivity.isSharing && this.activity.news != null) {
            NewsOnePageDetailActivity.isSharing = true;
            this.activity.share(this.activity.news.url(), this.activity.news.title());
        }
    }
}
