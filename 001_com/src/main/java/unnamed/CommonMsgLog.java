/*
 * Lazily created singleton that writes debug lines under the "ComMsg" tag, but only once the
 * shared controller's push helper reports itself initialized; until then each message is dropped.
 */
package unnamed;

import android.util.Log;

public class CommonMsgLog {

    private static CommonMsgLog instance = null;

    /**
     * Creation time in whole seconds since the epoch.
     */
    long initTimeSec = 0L;

    private CommonMsgLog() {
        initTimeSec = System.currentTimeMillis() / 1000;
    }

    public static CommonMsgLog getInstance() {
        if (instance == null)
            instance = new CommonMsgLog();

        return instance;
    }

    public void log(String msg) {
        PushController manager = PushController.getInstance();
        if (manager == null) {
            return;
        }

        PushManager2 helper = manager.getPushHelper();
        if (helper == null) {
            return;
        }

        if (!helper.getInitialized()) {
            return;
        }

        Log.d("ComMsg", msg);
    }
}
