/*
 * Click handler that calls retry on the one-page detail activity and ignores which view was
 * clicked, the same action as OnePageRetryClickListener.
 */
package com.cmcm.onews.ui;

import android.view.View;

class OnePageReloadClickListener implements View.OnClickListener {
    final NewsOnePageDetailActivity activity;

    OnePageReloadClickListener(NewsOnePageDetailActivity newsOnePageDetailActivity) {
        this.activity = newsOnePageDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.retry();
    }
}
