/*
 * Opens an HttpURLConnection for a URL after deciding whether the process-wide HTTP proxy system
 * properties should name a proxy or be removed. openConnection chooses a branch from
 * useCarrierProxy and the network type. resolveConnection either reads the preferred APN row (API
 * below 17) or matches the active network's extra info against fixed names, then sets or clears
 * the proxy before calling url.openConnection. Because the proxy lives in System properties, each
 * call with a non-null URL changes state shared by every connection in the process. IOExceptions
 * escape unchecked through sneakyThrow.
 */
package com.download.logic.basic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.download.application.DownloadManager;
import com.download.util.Base64Util;
import com.download.util.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public class HttpConnector {

	/**
	 * Content provider row queried for the preferred APN's proxy, port and credentials on API
	 * levels below 17.
	 */
	private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	/**
	 * When false, openConnection skips all network checks and clears the proxy.
	 */
	private static boolean useCarrierProxy = true;

	/**
	 * The properties are process-wide, so removing them affects connections opened by other
	 * threads as well.
	 */
	private static void clearProxy() {
		Properties props = System.getProperties();
		props.remove("proxySet");
		props.remove("http.proxyHost");
		props.remove("http.proxyPort");
	}

	/**
	 * Host and port stay in effect for the whole process until clearProxy runs.
	 */
	private static void setProxy(String ip, String port) {
		Properties props = System.getProperties();
		props.setProperty("proxySet", "true");
		props.setProperty("http.proxyHost", ip);
		props.setProperty("http.proxyPort", port);
	}

	/**
	 * Returns null for a null URL without touching the proxy properties. url.openConnection does
	 * not connect, so callers still configure and connect the result.
	 */
	public static HttpURLConnection openConnection(URL url) {
		HttpURLConnection urlConnection = null;
		if (null == url) {
			return urlConnection;
		}
		if (useCarrierProxy) {
			int networktype = NetworkUtils.getNetworkType(DownloadManager.appContext);
			// A network type of 3 skips proxy detection and clears the proxy; any other value goes
			// through resolveConnection's proxy lookup.
			if (3 == networktype) {
				urlConnection = resolveConnection(false, url);
			} else {
				urlConnection = resolveConnection(true, url);
			}
		} else {
			clearProxy();
			try {
				urlConnection = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}
		return urlConnection;
	}

	/**
	 * With isCarrier false it only clears the proxy. Otherwise it writes or clears the proxy
	 * properties first and opens the connection afterwards.
	 */
	private static HttpURLConnection resolveConnection(boolean isCarrier, URL url) {
		HttpURLConnection conn = null;
		ConnectivityManager cm = null;
		Cursor cr = null;
		ContentValues map = new ContentValues();
		String proxy = null;
		if (isCarrier) {
			if (Build.VERSION.SDK_INT < 17) {
				// read the proxy settings of the preferred APN
				try {
					cr = DownloadManager.appContext.getContentResolver().query(preferApnUri, null, null, null, null);
					if (cr != null) {
						int colcount = cr.getColumnCount();
						// Only the first row is read, with each column stored under its own name,
						// so later lookups by "proxy", "user", "password" and "port" find values
						// only if the provider has those columns.
						if (cr.moveToFirst()) {
							for (int i = 0; i < colcount; ++i) {
								map.put(cr.getColumnName(i), cr.getString(i));
							}
						}
					}
				} catch (IllegalStateException e) {
				} finally {
					if (cr != null) {
						cr.close();
					}
				}
				// If the query threw or returned no row, map is empty, proxy stays null and the
				// no-proxy branch below runs.
				proxy = (String) (map.get("proxy") != null ? map.get("proxy"): null);
				if (proxy != null && !"".equals(proxy.trim())) {
					String user = map.get("user") == null ? "" : (String) map.get("user");
					String pw = map.get("password") == null ? "" : (String) map.get("password");
					String port = map.getAsString("port");
					// A missing or blank port falls back to "80"; for example "  " becomes "80".
					port = port != null && port.trim().length() > 0 ? port : "80";
					setProxy(proxy, port);
					// Missing credentials become empty strings, so a proxy without user or
					// password still gets a Basic header built from ":".
					String authcode = "Basic " + Base64Util.encode(user + ":" + pw);
					try {
						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestProperty("Proxy-Authorization", authcode);
					} catch (IOException e) {
						throw sneakyThrow(e);
					}
				} else {
					clearProxy();
					try {
						conn = (HttpURLConnection) url.openConnection();
					} catch (IOException e) {
						throw sneakyThrow(e);
					}
				}
			} else {
				cm = (ConnectivityManager) DownloadManager.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (null != ni) {
					String er = ni.getExtraInfo();
					if (null != er) {
						// Names are compared ignoring case. Each matched group gets its own fixed
						// host on port 80; any other name, no extra info, or no active network
						// clears the proxy.
						if (er.equalsIgnoreCase("cmwap") 
								|| er.equalsIgnoreCase("3gwap") 
								|| er.equalsIgnoreCase("uniwap")) {
							setProxy("10.0.0.172", "80");
							try {
								conn = (HttpURLConnection) url.openConnection();
							} catch (IOException e) {
								throw sneakyThrow(e);
							}
						} else if (er.equalsIgnoreCase("ctwap")) {
							setProxy("10.0.0.200", "80");
							try {
								conn = (HttpURLConnection) url.openConnection();
							} catch (IOException e) {
								throw sneakyThrow(e);
							}
						} else {
							clearProxy();
							try {
								conn = (HttpURLConnection) url.openConnection();
							} catch (IOException e) {
								throw sneakyThrow(e);
							}
						}
					} else {
						clearProxy();
						try {
							conn = (HttpURLConnection) url.openConnection();
						} catch (IOException e) {
							throw sneakyThrow(e);
						}
					}
				} else {
					clearProxy();
					try {
						conn = (HttpURLConnection) url.openConnection();
					} catch (IOException e) {
						throw sneakyThrow(e);
					}
				}
			}
		} else {
			clearProxy();
			try {
				conn = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}
		return conn;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
