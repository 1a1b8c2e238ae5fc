/*
 * Answers connectivity questions through ConnectivityManager. The per-type checks count CONNECTING
 * as connected and swallow lookup exceptions as not connected. getNetworkType folds them into one
 * of four short codes.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils
{
  private static String cachedValue = null;

  /**
   * True when isNetworkConnected holds but isWifiConnected does not, e.g. a mobile link up with
   * Wi-Fi off.
   */
  public static boolean isMobileOnlyConnected(Context context)
  {
    return (isNetworkConnected(context)) && (!isWifiConnected(context));
  }

  public static boolean isWifiConnected(Context context)
  {
    boolean connected = false;

    ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");

    if (manager == null) {
      return connected;
    }

    try
    {
		// A null NetworkInfo for type 1, meaning the device has no such network, leaves the result
		// false.
		NetworkInfo net = manager.getNetworkInfo(1);
		if (net == null)
		{
		}
      else
      {
				NetworkInfo.State state = net.getState();
				// CONNECTING also counts, so this can be true before the link is usable.
				connected = (NetworkInfo.State.CONNECTED == state) || (NetworkInfo.State.CONNECTING == state);
      }
    }
    catch (Exception localException)
    {
    }

    return connected;
  }

  /**
   * Types 0 and 1 are checked in separate try blocks, so an exception on one does not skip the
   * other; either one being CONNECTED or CONNECTING is enough.
   */
  public static boolean isNetworkConnected(Context context) {
    boolean connected = false;
    ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");

    if (manager == null) {
      return connected;
    }

    try
    {
      NetworkInfo net = manager.getNetworkInfo(0);
      if (net != null) {
        NetworkInfo.State state = net.getState();

        if ((NetworkInfo.State.CONNECTED == state) || (NetworkInfo.State.CONNECTING == state))
        {
          connected = true;
        }
      }
    } catch (Exception localException) {
    }
    try {
      NetworkInfo net = manager.getNetworkInfo(1);
      if (net != null) {
        NetworkInfo.State state = net.getState();
        if ((NetworkInfo.State.CONNECTED == state) || (NetworkInfo.State.CONNECTING == state))
        {
          connected = true;
        }
      }
    } catch (Exception localException1) {
    }
    return connected;
  }

  /**
   * Unlike the methods above, only fully connected networks count here, and networks whose type
   * name is neither WIFI nor MOBILE are skipped.
   */
  public static boolean isAnyNetworkConnected(Context context)
  {
    ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkInfo[] network = manager.getAllNetworkInfo();
    for (NetworkInfo info : network)
    {
      if (info.getTypeName().equalsIgnoreCase("WIFI")) {
        if (info.isConnected()) {
          return true;
        }
      } else if ((info.getTypeName().equalsIgnoreCase("MOBILE")) && 
        (info.isConnected()))
      {
        return true;
      }
    }

    return false;
  }
  /**
   * Wi-Fi is tested before mobile-only, so a device with both links up reports 102.
   */
  public static short getNetworkType(Context context) {
    if (!isNetworkConnected(context))
      return 103;
    if (isWifiConnected(context))
      return 102;
    if (isMobileOnlyConnected(context)) {
      return 101;
    }
    return 100;
  }
}
