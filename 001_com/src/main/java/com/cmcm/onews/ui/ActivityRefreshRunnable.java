/*
 * Runnable that, when run, calls onSetup on the activity it was given at construction and keeps no
 * other state.
 */
package com.cmcm.onews.ui;

class ActivityRefreshRunnable implements Runnable {
    final NewsBaseActivity activity;

    ActivityRefreshRunnable(NewsBaseActivity newsBaseActivity) {
        this.activity = newsBaseActivity;
    }

    @Override
    public void run() {
        this.activity.onSetup();
    }
}
