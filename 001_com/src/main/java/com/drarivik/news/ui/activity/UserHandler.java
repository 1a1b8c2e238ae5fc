/*
 * Handles messages from ClearCacheTask on the thread this Handler was created on. Code 1 means the
 * cache was cleared, so the size text becomes 0K, and other codes are ignored.
 */
package com.drarivik.news.ui.activity;

import android.os.Handler;
import android.os.Message;

class UserHandler extends Handler {
    final ActivityUser activity;

    UserHandler(ActivityUser activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.cacheTotalText.setText("0K");
                break;
        }
    }
}
