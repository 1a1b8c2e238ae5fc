package com.cmcm.onews.ui;

/**
 * Carries a URL so the load can be queued and run later on the activity.
 */
class OnePageLoadUrlRunnable implements Runnable {
    final NewsOnePageDetailActivity activity;
    final String url;

    OnePageLoadUrlRunnable(NewsOnePageDetailActivity newsOnePageDetailActivity, String url) {
        this.activity = newsOnePageDetailActivity;
        this.url = url;
    }

    @Override
    public void run() {
        this.activity.showToast(this.url);
    }
}
