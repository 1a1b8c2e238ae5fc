/*
 * Handler bound to the given Looper that hides the web view activity's progress bar on message
 * code 0 and ignores any other code.
 */
package com.cmcm.onews.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WebViewHideHandler extends Handler {
    final NewsWebViewDetailActivity activity;

    WebViewHideHandler(NewsWebViewDetailActivity newsWebViewDetailActivity, Looper looper) {
        super(looper);
        this.activity = newsWebViewDetailActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // 8 is View.GONE, so the bar also stops taking up layout space.
                this.activity.progressBar.setVisibility(8);
                return;
            default:
                return;
        }
    }
}
