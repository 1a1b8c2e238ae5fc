package com.alterel.base.crash.util.debug;

import android.util.Log;

/**
 * Writes the handler's trace lines to the system log.
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.e(tag, msg);
    }
}
