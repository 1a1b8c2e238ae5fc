/*
 * Clears the cache through CacheCleaner, then sends message 1 to the activity's messageHandler,
 * where UserHandler shows 0K.
 */
package com.drarivik.news.ui.activity;

import unnamed.CacheCleaner;

class ClearCacheTask implements Runnable {
    final ClearCacheDialogListener dialogListener;

    ClearCacheTask(ClearCacheDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {
        // The lock on the ActivityUser class object makes concurrent runs of this task go one at a
        // time.
        synchronized (ActivityUser.class) {
            CacheCleaner.clearCache();
            dialogListener.activity.messageHandler.sendEmptyMessage(1);
        }
    }
}
