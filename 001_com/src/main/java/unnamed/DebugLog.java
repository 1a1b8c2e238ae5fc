package unnamed;

import android.util.Log;

/**
 * Debug logger of the news loading, cache and detail code; callers check enabled first.
 */
public final class DebugLog {

    public static boolean enabled = false;

    private static final String TAG = "ONewsDebug";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void printStack(StackTraceElement[] stack) {
        for (StackTraceElement element : stack) {
            Log.e(TAG, "    at " + element);
        }
    }

    public static void logMessage(String msg) {
        e(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    /**
     * Logs msg indented by the given number of levels.
     */
    public static void log(String msg, int indent) {
        d(Log2.format(null, msg, indent));
    }

    public static void logLoad(String msg) {
        Log.d(TAG + "Load", msg);
    }

    public static void logPreload(String msg) {
        Log.d(TAG + "Preload", msg);
    }

    public static void logStats(String msg) {
        Log.d(TAG + "Stats", msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDetail(String msg) {
        Log.d(TAG + "Detail", msg);
    }

    public static void logPush(String msg) {
        Log.d(TAG + "Push", msg);
    }

    public static void logImage(String msg) {
        Log.d(TAG + "Image", msg);
    }

    /**
     * Breaks text after each separator and indents the pieces, e.g. a URL at each "&".
     */
    public static String wrap(Object tag, String text, String separator, int indent) {
        return Log2.format(tag, text.replace(separator, separator + "\n"), indent);
    }
}
