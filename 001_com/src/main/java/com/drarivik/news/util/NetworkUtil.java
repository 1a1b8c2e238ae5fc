/*
 * Answers connectivity questions for the current device. It reports whether any network is
 * available, whether Wi-Fi is connected with an address, the generation of the active connection,
 * and the host part of a URL. Each method catches its exceptions and returns false or an empty
 * string.
 */
package com.drarivik.news.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.URL;

public class NetworkUtil {

	/**
	 * Returns false for a null context, a missing ConnectivityManager, no active network, or any
	 * exception while querying.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager connectivity = null;

		if (null != context) {
			connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != connectivity) {
				try {
					if (null != connectivity.getActiveNetworkInfo()) {
						if (connectivity.getActiveNetworkInfo().isAvailable()) {
							result = true;
						}
					}
				} catch (Exception e) {
				}

			}
		}

		return result;
	}

	/**
	 * Counts Wi-Fi as connected only when Wi-Fi is enabled and the connection info reports a
	 * nonzero IP address. An IP of 0 means no address has been assigned yet.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean isWifi = false;
		if (context != null) {
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();

				isWifi = wifiManager.isWifiEnabled() && (ipAddress != 0);
			} catch(Exception e) {
			}
		}

		return isWifi;
	}

	/**
	 * Returns "WIFI", "4G", "3G" or "2G". It returns "" when there is no connected network, when
	 * the network is another type, when a mobile subtype is not listed, or when an exception
	 * occurs. A null context throws inside the try and also yields "".
	 */
	public static String getNetworkType(Context context) {
		String netType = "";
		ConnectivityManager connectivity = null;
		try {
			connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isConnected()) {
				return netType;
			}
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = "WIFI";
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				int nSubType = networkInfo.getSubtype();
				if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
					netType = "4G";
				} else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP
						|| nSubType == TelephonyManager.NETWORK_TYPE_HSDPA || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| nSubType == TelephonyManager.NETWORK_TYPE_HSPA || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
						|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| nSubType == TelephonyManager.NETWORK_TYPE_EHRPD) {
					netType = "3G";
				} else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
						|| nSubType == TelephonyManager.NETWORK_TYPE_CDMA || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT
						|| nSubType == TelephonyManager.NETWORK_TYPE_IDEN) {
					netType = "2G";
				}
			}
		} catch (Exception e) {
		}
		return netType;
	}

	/**
	 * Returns only the host, without scheme, port or path, or "" when the URL cannot be parsed.
	 */
	public static String getHost2(String url) {
		String host = "";
		try {
			URL uri = new URL(url);
			host = uri.getHost();
		} catch (Exception e) {
		}
		return host;
	}
}
