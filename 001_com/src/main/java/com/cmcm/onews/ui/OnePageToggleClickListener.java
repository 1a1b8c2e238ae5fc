/*
 * Click handler that calls loadContent with true on the one-page detail activity and ignores which
 * view was clicked.
 */
package com.cmcm.onews.ui;

import android.view.View;

class OnePageToggleClickListener implements View.OnClickListener {
    final NewsOnePageDetailActivity activity;

    OnePageToggleClickListener(NewsOnePageDetailActivity newsOnePageDetailActivity) {
        this.activity = newsOnePageDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadContent(true);
    }
}
