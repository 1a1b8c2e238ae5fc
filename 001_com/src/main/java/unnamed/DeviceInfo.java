/*
 * Static helpers that read device, network operator, SIM, locale and app version details. The
 * context-based getters fall back to an empty string rather than null when a value is missing or a
 * lookup fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {

    /**
     * A null value or an exception from the content resolver both yield "".
     */
    public static String getAndroidId(Context context) {
        String s = "";

        try {
            s = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return s == null ? "" : s;
    }

    /**
     * getNetworkOperator gives the current network's numeric MCC+MNC, and the first three
     * characters are the MCC. "310260" returns "310"; anything shorter than five characters, such
     * as "3102", returns "".
     */
    public static String getNetworkMcc(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService("phone");
        String NumericOperator = mTelephonyManager.getNetworkOperator();
        String Mcc = "";

        if(!TextUtils.isEmpty(NumericOperator) && NumericOperator.length() >= 5) {
            Mcc = NumericOperator.substring(0, 3);
        }

        return Mcc;
    }

    /**
     * Takes everything after the three-digit MCC, so "310260" gives "260" and "23415" gives "15".
     * MNCs have two or three digits, which is why at least five characters are required.
     */
    public static String getNetworkMnc(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService("phone");
        String NumericOperator = mTelephonyManager.getNetworkOperator();
        String Mnc = "";

        if(!TextUtils.isEmpty(NumericOperator) && NumericOperator.length() >= 5) {
            Mnc = NumericOperator.substring(3);
        }

        return Mnc;
    }

    /**
     * Same split as getNetworkMcc, applied to getSimOperator, which is the SIM provider's code
     * rather than the current network's; the two differ while roaming.
     */
    public static String getSimMcc(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService("phone");
        String NumericOperator = mTelephonyManager.getSimOperator();
        String Mcc = "";

        if(!TextUtils.isEmpty(NumericOperator) && NumericOperator.length() >= 5) {
            Mcc = NumericOperator.substring(0, 3);
        }

        return Mcc;
    }

    /**
     * Returns "" for an empty operator string or one shorter than five characters.
     */
    public static String getSimMnc(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService("phone");
        String NumericOperator = mTelephonyManager.getSimOperator();

        String Mnc;
        if(!TextUtils.isEmpty(NumericOperator) && NumericOperator.length() >= 5) {
            Mnc = NumericOperator.substring(3);
            return Mnc;
        }

        Mnc = "";
        return Mnc;
    }

    /**
     * These three return the platform's Build fields as they are, without the empty-string
     * fallback.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Locale.toString joins language and country, e.g. "en_US"; any failure yields "".
     */
    public static String getLocale(Context context) {
        String locale = "";

        try {
            locale = context.getResources().getConfiguration().locale.toString();
        } catch (Exception e) {
        }

        return locale;
    }

    /**
     * Looks up this app's own package with no flags; a null or empty versionName, or a failed
     * lookup, gives "".
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if(TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }
}
