/*
 * Holds an activity whose application context is used to send the start report with the stored
 * usage time and to clear the saved usage and pause times.
 */
package com.drarivik.news.ui.activity;

import android.content.Context;

import unnamed.AppPrefs;
import unnamed.StatsReporter;

class CacheStatsRunnable implements Runnable {
    final ActivityBase activity;

    CacheStatsRunnable(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context localContext = activity.getApplicationContext();
        // Report the accumulated duration in seconds, then reset it
        StatsReporter.reportStart(localContext, (int) (AppPrefs.getUsageTime(localContext) / 1000L));
        // Cleared only after the report; for example a stored 95500 ms is sent as 95, because the
        // division truncates.
        AppPrefs.setUsageTime(localContext, 0L);
        AppPrefs.setLastPauseTime(localContext, System.currentTimeMillis());
    }
}
