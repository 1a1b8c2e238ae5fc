/*
 * Debug logger singleton that writes to Logcat under the tag CMPushLog, but only while
 * PushController has a push helper that reports itself initialized; messages sent before then are
 * dropped.
 */
package unnamed;

import android.util.Log;

public class PushLogger {
    private static PushLogger instance = null;
    long startTime = 0;

    private PushLogger() {
        // Creation time in whole seconds since the epoch.
        this.startTime = System.currentTimeMillis() / 1000;
    }

    public static PushLogger getInstance() {
        if (instance == null) {
            instance = new PushLogger();
        }
        return instance;
    }

    public void log(String msg) {
        PushController pushManager = PushController.getInstance();
        if (pushManager != null) {
            PushManager2 pushHelper = pushManager.getPushHelper();
            if (pushHelper != null && pushHelper.getInitialized()) {
                Log.d("CMPushLog", msg);
            }
        }
    }
}
