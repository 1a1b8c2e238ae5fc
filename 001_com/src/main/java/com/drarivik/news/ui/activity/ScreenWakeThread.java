/*
 * Runs on its own thread and lights the screen when it is off, using a full wake lock from the
 * application's PowerManager that is released straight away. Nothing happens if the screen is
 * already on or the service is null, and an exception from the lock is logged instead of thrown.
 */
package com.drarivik.news.ui.activity;

import android.content.Context;
import android.os.PowerManager;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.util.AppLogger;

class ScreenWakeThread extends Thread {
    final ActivityLockScreen activity;

    ScreenWakeThread(ActivityLockScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        PowerManager powerManager = (PowerManager) NewsApplication.getInstance()
                .getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && !powerManager.isScreenOn()) {
            // Acquiring this lock briefly turns the screen on
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.FULL_WAKE_LOCK, "mylock");
            try {
                wakeLock.acquire();
                // The isHeld check guards release, which throws when called on a reference-counted
                // lock that is not held.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (Exception e) {
                AppLogger.logError("ActivityLockScreen", "wakelock", e);
            }
        }
    }
}
