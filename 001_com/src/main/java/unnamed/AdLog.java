package unnamed;

import android.util.Log;

/**
 * Utility class for logging. Logging will only be performed if debug is set to true.
 */
public final class AdLog {

    /**
     * Both flags are public and mutable. Logging happens only while debug is true.
     */
    public static boolean debug = true;

    public static boolean verboseEnabled = true;

    /**
     * Log exception information.
     *
     * @param tag Log tag.
     * @param e   Exception to be printed.
     */
    public static void logException(String tag, Throwable e) {
        if (debug) {
            Log.i(tag, " " + e);
        }

    }
}
