/*
 * Defers the logging of one event: the activity and the event are captured at construction, and
 * run later passes that same event to the activity's logEvent.
 */
package com.cmcm.onews.ui;

import unnamed.BaseEvent;

class NewsDisplayRunnable implements Runnable {
    final NewsBaseActivity activity;
    final BaseEvent news;

    NewsDisplayRunnable(NewsBaseActivity newsBaseActivity, BaseEvent webEvent) {
        this.activity = newsBaseActivity;
        this.news = webEvent;
    }

    @Override
    public void run() {
        this.activity.logEvent(this.news);
    }
}
