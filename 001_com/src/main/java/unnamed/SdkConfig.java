package unnamed;

/**
 * Settings of the ad SDK updater's logging: its log tag and whether it logs at all.
 */
public final class SdkConfig {
    public static String logTag = "AdSdk";
    public static boolean debug = false;
}
