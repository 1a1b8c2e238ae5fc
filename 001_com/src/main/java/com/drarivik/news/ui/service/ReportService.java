package com.drarivik.news.ui.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import unnamed.StatsReporter;

public class ReportService extends Service {

    private ReportHandler handler = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The handler must exist before startDelayedReport posts to it.
        handler = new ReportHandler();
        startDelayedReport();
        // Cancelling before setRepeating keeps only one alarm registered, since
        // FLAG_UPDATE_CURRENT reuses the same PendingIntent.
        scheduleKeepAliveAlarm();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command reports; START_STICKY asks the system to recreate the service after
        // it is killed.
        StatsReporter.reportActSession(this);
        return START_STICKY;
    }

    private void startDelayedReport() {
        // Sends the report 1000 ms after creation on the main thread.
        handler.postDelayed(new ReportSender(this), 1000);
    }

    private class ReportHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

    private void scheduleKeepAliveAlarm() {
        Intent intent = new Intent("lbps.action.KEEP_PUSHALIVE");
        intent.setClass(this, ReportService.class);
        PendingIntent sender = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        // The first alarm fires 600000 ms (10 minutes) from now and repeats every 10 minutes,
        // waking the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + 600000L, 600000L, sender);
    }
}
