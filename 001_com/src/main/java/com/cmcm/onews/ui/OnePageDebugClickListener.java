/*
 * Click handler for a debug entry on the one-page detail screen: when font editing is enabled in
 * ConfigPrefs it opens the detail style activity, and otherwise it shows a dialog built by
 * DialogBuilder.
 */
package com.cmcm.onews.ui;

import android.content.Intent;
import android.view.View;

import com.cmcm.onews.ui.debug.NewsDebugDetailStyleActivity;
import com.cmcm.onews.ui.widget.dialog.DialogBuilder;

import unnamed.ConfigPrefs;

class OnePageDebugClickListener implements View.OnClickListener {
    final NewsOnePageDetailActivity activity;

    OnePageDebugClickListener(NewsOnePageDetailActivity newsOnePageDetailActivity) {
        this.activity = newsOnePageDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if (ConfigPrefs.getInstance().isFontEditEnabled()) {
            // Request code 1 identifies this launch in the result the activity gets back.
            this.activity.startActivityForResult(new Intent(this.activity, NewsDebugDetailStyleActivity.class), 1);
        } else {
            new DialogBuilder(this.activity).build().show();
        }
    }
}
