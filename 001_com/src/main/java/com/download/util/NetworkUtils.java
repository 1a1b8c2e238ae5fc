/*
 * Classifies the active network from ConnectivityManager and TelephonyManager subtypes, both to
 * size download buffers and to report a network code. getBufferSizeByNetwork writes its choice
 * into the shared static bufferSize, so the value persists between calls and is kept when no
 * network is active. getNetworkType and getBufferSizeByNetwork share isLowSpeedNetworkType, so
 * editing that list moves subtypes between the 2G code and the smallest buffer.
 */
package com.download.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /** download thread default size */
	public static int threadCount = 4 ;
	
	/** download file buffer size */
	public static int bufferSize = 1024 ;

	/**
	 * GPRS, EDGE, UMTS and 1xRTT count as slow; every other mobile subtype gets the middle buffer
	 * size.
	 */
	public static boolean isLowSpeedNetworkType(int subtype) {
	      return (subtype == TelephonyManager.NETWORK_TYPE_GPRS || 
	          subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
	          subtype == TelephonyManager.NETWORK_TYPE_UMTS ||
	          subtype == TelephonyManager.NETWORK_TYPE_1xRTT);
	}
	
	/**
	 * 获取当前网络的buffersize
	 * @return
	 */
	public static int getBufferSizeByNetwork(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo localNetInfo = manager.getActiveNetworkInfo();
		// With no active network the previous bufferSize is returned unchanged, which is 1024
		// before any call has set it.
		if (localNetInfo != null) {
			if (localNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				bufferSize = 100 * 1024;
			} else if ( isLowSpeedNetworkType(localNetInfo.getSubtype()) ) {
				bufferSize = 2 * 1024;
			} else {
				bufferSize = 5 * 1024;
			}
		}

		return bufferSize;
	}
	
	/**
	 * 获得当前网络状态
	 * 0: no context or error, 1: 2G, 2: 3G, 3: wifi, 4: unknown, 5: 4G
	 * 
	 * @param context
	 * @return
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;
		if (context != null) {
			try {
				ConnectivityManager conMan = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = conMan.getActiveNetworkInfo();
				// A network that is present but not connected falls to code 4, not 0; 0 is kept
				// for a null context or an exception.
				if (netInfo != null && netInfo.isConnected()) {
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						// A TYPE_WIFI network whose radio is off or has no IP address is reported
						// as 4.
						if (isWifiConnected(context)) {
							netType = 3;
						} else {
							netType = 4;
						}
					} else {
						int subType = netInfo.getSubtype();
						if (isLowSpeedNetworkType(subType)) {
							netType = 1;
						} else if (isLteNetworkType(subType)){
							netType = 5;
						} 
						else {
							netType = 2;
						}
					}
				} else {
					netType = 4;
				}
			} catch (Exception e) {
			}
		}

		return netType;
	}
	
	 /**
     * Check if there is any 4G connectivity
     * @param networkType Integer
     * @return Boolean
     */
    private static boolean isLteNetworkType(int networkType) {

        // Only LTE maps to code 5; other non-slow subtypes end as 2.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            default:
                return false;
        }
    }
	
	/**
	 * wifi 是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		int ipAddress = 0;
		if (context != null) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			ipAddress = (wifiInfo == null ? 0 : wifiInfo.getIpAddress());
			// An IP of 0 means no address has been assigned, so an enabled radio alone does not
			// count as connected.
			return wifiManager.isWifiEnabled() && ipAddress != 0;
		} else {
			return false;
		}

	}
	
	/**
	 * 是否存在网络连接
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			if (context != null) {
				ConnectivityManager connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (connectivity != null) {
					NetworkInfo info = ((ConnectivityManager) connectivity).getActiveNetworkInfo();
					if (info != null) {
						return info.isAvailable() && info.isConnected();
					}
				}
			}

		} catch (Exception e) {

		}
		// Reached for a null context, a missing service or network info, a network that is not
		// both available and connected, or any exception.
		return false;
	}
}
