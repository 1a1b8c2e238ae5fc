/*
 * Stand-in for the ad SDK host's manager, which the plug-in asks for the device (id, network,
 * API level), the app id and the settings. The host's app starts it with initWith.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.qq.e.comm.managers.setting.SM;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private Context context;
    private final APPStatus appStatus = new APPStatus();
    private final SM sm = new SM();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initWith(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appStatus.appId = appId;
    }

    public Context getAppContext() {
        return context;
    }

    public DeviceStatus getDeviceStatus() {
        return new DeviceStatus(context);
    }

    public APPStatus getAppStatus() {
        return appStatus;
    }

    public SM getSM() {
        return sm;
    }

    public static final class APPStatus {
        private String appId;

        public String getAPPID() {
            return appId;
        }
    }

    public static final class DeviceStatus {
        private final Context context;

        DeviceStatus(Context context) {
            this.context = context;
        }

        public String getDid() {
            String id = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }

        public NetworkType getNetworkType() {
            NetworkInfo info = context == null ? null
                    : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.UNKNOWN;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
        }

        public int getVersion() {
            return Build.VERSION.SDK_INT;
        }
    }

    public enum NetworkType {
        UNKNOWN(0), WIFI(1), MOBILE(2);

        private final int connValue;

        NetworkType(int connValue) {
            this.connValue = connValue;
        }

        public int getConnValue() {
            return connValue;
        }
    }
}
