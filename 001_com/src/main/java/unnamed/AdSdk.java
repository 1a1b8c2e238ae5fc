/*
 * Holds process-wide ad SDK state in static fields and starts the PicksMob and AdManager
 * libraries. init2 stores the context, publisher id and extra config, then configures PicksMob
 * with the resource setting and the app's version code. It then initializes PicksMob and
 * AdManager, in that order. enableAltResource must be called before init2 to change the value
 * handed to PicksMob.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.ui.app.splashad.ImageDownloadListener;
import com.cmcm.adsdk.AdManager;
import com.picksinit.PicksMob;

import java.util.Map;

/**
 * The main access point of AD sdk
 */
public abstract class AdSdk {

    static private Context appContext;
    private static AdConfig adConfig;

    private static Map<String, Long> cacheTimes;
    static private String publisherId;
    private static String extraConfig;

    private static boolean initialized = false;
    private static boolean resourceEnabled = true;
    private static boolean useAltResource = false;

    protected static AdManager sdkInstance = null;

    private static int pendingCount = 0;

    private static boolean debugEnabled = false;

    public static ImageDownloadListener imageDownloadListener = null;

    public static void enableAltResource() {
        useAltResource = true;
    }

    /**
     * Throws IllegalArgumentException for a null or empty publisher id before any field is
     * assigned, so a rejected call leaves earlier state unchanged.
     */
    public static void init2(Context context, String publisherId, String extraConfig) {

        if (TextUtils.isEmpty(publisherId)) {
            throw new IllegalArgumentException("PublisherID cannot be null or empty");
        }

        AdSdk.appContext = context;
        AdSdk.publisherId = publisherId;
        AdSdk.extraConfig = extraConfig;

        // useAltResource is read here, so enableAltResource only counts when it is called first:
        // this passes 1 with it and 2 without.
        PicksMob.getInstance().setmAdResourceRp(useAltResource ? 1 : 2);
        // getVersionCode reads appContext, which the lines above have just assigned.
        PicksMob.getInstance().setmCver(getVersionCode());

        // Set before PicksMob.init, so that call always receives true.
        AdSdk.initialized = true;

        PicksMob.getInstance().init(context, publisherId, extraConfig, AdSdk.initialized);
        PicksMob.getInstance().initUserAgent();
        PicksMob.getInstance().setSSPId(2);

        sdkInstance = AdManager.getInstance();
        sdkInstance.init(context, publisherId);
        sdkInstance.setDebugMode(false);
    }

    public static boolean isInitialized() {
        return AdSdk.initialized;
    }

    public static int getVersionCode() {
        PackageInfo pinfo = null;
        try {
            pinfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns 0 when no map is held or the channel has no entry; otherwise the stored value is
     * unboxed.
     */
    public static long getCacheTime(String adChannel) {
        long result = 0;
        if (cacheTimes != null && cacheTimes.get(adChannel) != null) {
            result = cacheTimes.get(adChannel);
        }

        return result;
    }

    public static AdConfig getAdConfig() {
        return adConfig;
    }
}
