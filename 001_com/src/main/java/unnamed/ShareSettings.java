/*
 * Process-wide defaults and flags, read and written directly as static fields with no
 * synchronization.
 */
package unnamed;

public class ShareSettings {
    public static String defaultTitle;
    public static String defaultText;
    public static boolean enabled;
    public static boolean loggingEnabled;
    public static boolean debugMode;
    public static boolean testMode;
    public static String cachedToken;

    static {
        ShareSettings.defaultTitle = "";
        ShareSettings.defaultText = "";
        // Enabled and logging start on, debug and test start off, and the title and text start as
        // empty strings, not null.
        ShareSettings.enabled = true;
        ShareSettings.loggingEnabled = true;
        ShareSettings.debugMode = false;
        ShareSettings.testMode = false;
        // No token exists until something assigns one, so readers must handle null.
        ShareSettings.cachedToken = null;
    }
}
