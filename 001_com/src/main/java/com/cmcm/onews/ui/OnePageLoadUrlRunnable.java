package com.cmcm.onews.ui;

/**
 * Carries a text so the bottom toast can be shown later on the activity's UI thread.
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
