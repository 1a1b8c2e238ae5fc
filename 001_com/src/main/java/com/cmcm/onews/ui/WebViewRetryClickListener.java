/*
 * Click handler that calls tryExit on the web view activity; the clicked view is not used.
 */
package com.cmcm.onews.ui;

import android.view.View;

class WebViewRetryClickListener implements View.OnClickListener {
    final NewsWebViewDetailActivity activity;

    WebViewRetryClickListener(NewsWebViewDetailActivity newsWebViewDetailActivity) {
        this.activity = newsWebViewDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.tryExit();
    }
}
