package com.cmcm.onews.ui;

import unnamed.WebEvent;

/**
 * Defers logging of one event so it runs when the runnable is executed.
 */
class NewsDisplayRunnable implements Runnable {
    final NewsBaseActivity activity;
    final WebEvent news;

    NewsDisplayRunnable(NewsBaseActivity newsBaseActivity, WebEvent webEvent) {
        this.activity = newsBaseActivity;
        this.news = webEvent;
    }

    @Override
    public void run() {
        this.activity.logEvent(this.news);
    }
}
