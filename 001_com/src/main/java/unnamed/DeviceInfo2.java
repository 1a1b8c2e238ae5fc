package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

/**
 * The device and app values the push client subscribes as topics and sends with its reports.
 */
public class DeviceInfo2 {

    public static String getChannel(Context context) {
        return PushConfig.getInstance().getChannel();
    }

    public static String getVersionName(Context context) {
        return DeviceInfo.getAppVersionName(context);
    }

    public static String getApkVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return DeviceInfoUtils.getVersionCode(context);
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getCountryLanguage(Context context) {
        return getLanguage(context) + "_" + getCountry(context);
    }

    public static String getMcc(Context context) {
        return DeviceInfo.getNetworkMcc(context);
    }

    public static String getMnc(Context context) {
        return DeviceInfo.getNetworkMnc(context);
    }

    /**
     * Form parameters of a registration report (the ids are appended after them).
     */
    public static String getBaseParams(Context context) {
        return getActionBaseParams(context)
                + "&lang=" + Uri.encode(getLanguage(context))
                + "&country=" + Uri.encode(getCountry(context))
                + "&mcc=" + Uri.encode(getMcc(context))
                + "&mnc=" + Uri.encode(getMnc(context))
                + "&brand=" + Uri.encode(Build.MANUFACTURER)
                + "&model=" + Uri.encode(Build.MODEL)
                + "&osver=" + Uri.encode(Build.VERSION.RELEASE);
    }

    /**
     * Form parameters of an action report (the ids are appended after them).
     */
    public static String getActionBaseParams(Context context) {
        return "aid=" + Uri.encode(DeviceInfo.getAndroidId(context))
                + "&channel=" + Uri.encode(getChannel(context))
                + "&apkversion=" + getVersionCode(context);
    }
}
