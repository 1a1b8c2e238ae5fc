/*
 * Click handler that calls retry on the one-page detail activity; the clicked view is not used.
 */
package com.cmcm.onews.ui;

import android.view.View;

class OnePageRetryClickListener implements View.OnClickListener {
    final NewsOnePageDetailActivity activity;

    OnePageRetryClickListener(NewsOnePageDetailActivity newsOnePageDetailActivity) {
        this.activity = newsOnePageDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.retry();
    }
}
