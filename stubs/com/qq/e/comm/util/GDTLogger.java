/*
 * Stand-in for the ad SDK host's logger: writes to the Android log under "gdt_mob_log".
 */
package com.qq.e.comm.util;

import android.util.Log;

public final class GDTLogger {
    private static final String TAG = "gdt_mob_log";

    private GDTLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void report(String msg) {
        Log.w(TAG, "report: " + msg);
    }
}
