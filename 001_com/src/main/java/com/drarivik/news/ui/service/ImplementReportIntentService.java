package com.drarivik.news.ui.service;

import android.app.IntentService;
import android.content.Intent;

import unnamed.StatsReporter;

/**
 * Sends the active session report when the REPORT_HOT broadcast asks for it.
 */
public class ImplementReportIntentService extends IntentService {

    public ImplementReportIntentService() {
        super("ImplementReportIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        StatsReporter.reportActSession(getApplicationContext());
    }
}
