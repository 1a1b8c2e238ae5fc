/*
 * Click handler that opens the debug result screen for the current item, passing the activity's
 * contentId and scenario as they stand at click time, not at construction.
 */
package com.cmcm.onews.ui;

import android.view.View;

import com.cmcm.onews.ui.debug.NewsDebugDetailResultActivity;

class OnePageDebugResultClickListener implements View.OnClickListener {
    final NewsOnePageDetailActivity activity;

    OnePageDebugResultClickListener(NewsOnePageDetailActivity newsOnePageDetailActivity) {
        this.activity = newsOnePageDetailActivity;
    }

    @Override
    public void onClick(View view) {
        NewsDebugDetailResultActivity.start(this.activity, this.activity.contentId, this.activity.scenario);
    }
}
