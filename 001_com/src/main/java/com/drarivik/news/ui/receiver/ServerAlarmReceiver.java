package com.drarivik.news.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarivik.news.util.AppLogger;

import unnamed.ReportLauncher;

public class ServerAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with a missing context or intent are ignored.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        // The custom REPORT_HOT action starts a different service call from the system events
        // below.
        if ("com.drarivik.news.action.REPORT_HOT".equals(action)) {
            ReportLauncher.startImplementReportService(context);
        } else {
            // Unlock, boot, media mount and power change all trigger the same report start with
            // true; other actions are ignored.
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                ReportLauncher.startReportService(context, true);
                AppLogger.info("ServerAlarmReceiver", "unlock screen");
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                ReportLauncher.startReportService(context, true);
                AppLogger.info("ServerAlarmReceiver", "boot completed");
            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                ReportLauncher.startReportService(context, true);
                AppLogger.info("ServerAlarmReceiver", "media mounted");
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                ReportLauncher.startReportService(context, true);
                AppLogger.info("ServerAlarmReceiver", "power connected");
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                ReportLauncher.startReportService(context, true);
                AppLogger.info("ServerAlarmReceiver", "power disconnected");
            }
        }
    }
}
