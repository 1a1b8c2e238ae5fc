/*
 * Reads app and device facts from Android system services and returns them as plain ints and
 * strings, falling back to 0, 1, false or an empty string when the context is null or a lookup
 * fails. The active network is reduced to a small code, and the SIM operator string is split into
 * a leading three-digit country part and the network part after it. Every method is static and
 * none keeps state. Only getNetworkType calls another method here, using isWifiConnected to
 * confirm a wifi link.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInfoUtils {
    /**
     * Looks up the calling package's own PackageInfo and returns its versionCode. A null context,
     * a null PackageInfo or NameNotFoundException all give 0.
     */
    public static int getVersionCode(Context context) {
        int i = 0;
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    i = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return i;
    }

    /**
     * Returns a code for the active connection: 2 for connected wifi, and 4, 8 or 16 for mobile
     * subtype groups. Any other connected type or unknown subtype gives 1, and no connected
     * network gives 0. A null context also gives 1. For example, a connected mobile network (type
     * 0) with subtype 13 returns 16, and subtype 3 returns 8.
     */
    public static int getNetworkType(Context context) {
        int i = 1;
        if (context != null) {
            // From here a NullPointerException yields 32, while every path that falls through
            // without returning ends at 0.
            i = 32;
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    int type = activeNetworkInfo.getType();
                    int subtype = activeNetworkInfo.getSubtype();
                    // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. A wifi
                    // type also has to pass isWifiConnected, or it falls through to 0.
                    if (type != 1) {
                        if (type == 0) {
                            switch (subtype) {
                                case 1:
                                case 2:
                                case 4:
                                case 7:
                                case 11:
                                    return 4;
                                case 3:
                                case 5:
                                case 6:
                                case 8:
                                case 9:
                                case 10:
                                case 12:
                                case 14:
                                case 15:
                                    return 8;
                                case 13:
                                    return 16;
                                default:
                                    return 1;
                            }
                        } else {
                            return 1;
                        }
                    } else if (isWifiConnected(context)) {
                        return 2;
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException, such as from a null ConnectivityManager, returns 32, not
                // the 0 that other exceptions give.
                return i;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when no network is connected, when wifi is reported but isWifiConnected is
            // false, or after a non-null-pointer exception.
            i = 0;
        }
        return i;
    }

    /**
     * True only when wifi is enabled and the connection has a nonzero IP address. A null context,
     * a null WifiManager or any Throwable gives false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        if (context == null) {
            connected = false;
        } else {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                if (wifiManager != null) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    // Missing connection info counts as address 0, so it reads as not connected.
                    int ipAddress = connectionInfo == null ? 0 : connectionInfo.getIpAddress();
                    if (wifiManager.isWifiEnabled() && ipAddress != 0) {
                        connected = true;
                    }
                }
            } catch (Throwable e) {
            }
        }
        return connected;
    }

    /**
     * Unlike getNetworkType, exceptions from the service lookup are not caught here and reach the
     * caller. A null context gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return connected;
    }

    /**
     * Reads the Settings.Secure "android_id" value. A null context or any exception gives an empty
     * string.
     */
    public static String getAndroidId(Context context) {
        try {
            return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses the first three characters of the SIM operator string, so "310260" gives 310. Leading
     * zeros are lost, as with "050" giving 50.
     */
    public static int getMobileCountryCode(Context context) {
        String sb;
        int i = 0;
        if (context != null) {
            String simOperator = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
            if (simOperator == null || simOperator.length() < 3) {
                sb = "";
            } else {
                StringBuilder builder = new StringBuilder().append(simOperator, 0, 3);
                sb = builder.toString();
            }
            try {
                // An empty or non-numeric string throws NumberFormatException here, and catching
                // it leaves the result at 0.
                i = Integer.valueOf(sb).intValue();
            } catch (NumberFormatException e) {
            }
        }
        return i;
    }

    public static int getMobileNetworkCode(Context context) {
        String sb;
        int i = 0;
        if (context != null) {
            String simOperator = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
            // Characters from index 3 to the end are taken, so for an operator string "310260"
            // this returns 260; anything shorter than five characters gives 0.
            if (simOperator == null || simOperator.length() < 5) {
                sb = "";
            } else {
                sb = simOperator.substring(3);
            }
            try {
                i = Integer.valueOf(sb).intValue();
            } catch (NumberFormatException e) {
            }
        }
        return i;
    }

    /**
     * The default locale's toString form, such as "en_US".
     */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
