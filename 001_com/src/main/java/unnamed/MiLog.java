/*
 * Lazily created singleton whose log method writes each message at error level under the "MiLog"
 * tag; initTimeSec holds the creation time in seconds.
 */
package unnamed;

import android.util.Log;

public class MiLog {

    private static MiLog instance = null;

    long initTimeSec = 0L;
    private MiLog() {
        initTimeSec = System.currentTimeMillis() / 1000;
    }

    public static MiLog getInstance() {
        if (instance == null)
            instance = new MiLog();

        return instance;
    }

    public void log(String msg) {
        boolean open = true;

        if (open) {
            Log.e("MiLog", msg);
        }
    }
}
