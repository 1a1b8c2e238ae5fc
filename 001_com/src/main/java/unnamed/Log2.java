package unnamed;

import android.util.Log;

/**
 * Debug logger of the news SDK; NewsSdk.setTimeout sets its level, and 0 turns it off.
 */
public final class Log2 {

    private static final String TAG = "ONews";

    public static boolean enabled = false;

    public static boolean DEBUG = false;

    public static void setLogLevel(int level) {
        enabled = level > 0;
        DEBUG = enabled;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void k(String msg) {
        debug(msg);
    }

    public static void print(String msg) {
        debug(msg);
    }

    public static void trace(String msg) {
        debug(msg);
    }

    public static void write(String msg) {
        debug(msg);
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Indents every line of text by the given number of levels (4 spaces each).
     */
    public static String format(Object tag, String text, int indent) {
        StringBuilder pad = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            pad.append("    ");
        }
        StringBuilder out = new StringBuilder();
        for (String line : String.valueOf(text).split("\n")) {
            out.append(pad).append(line).append("\n");
        }
        return out.toString();
    }
}
