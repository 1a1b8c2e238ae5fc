/*
 * Sets up the ad SDK and lazily creates one shared NewsSdkManager, through which callers reach the
 * native ad detail.
 */
package unnamed;

import android.content.Context;

public class AdManager {

	public static void init(Context context) {

		AdSdk.enableAltResource();
		AdSdk.init2(context.getApplicationContext(), "YOUR_PRODUCT_ID", "YOUR_CHANNEL_ID");

		getManager(context);

	}

	public static NativeAdDetail getSessionManager(Context context) {
		return getManager(context).getNativeAdDetail();
	}

	private static NewsSdkManager manager;

	/**
	 * Synchronized so concurrent first calls build only one manager, which keeps the application
	 * context rather than the caller's.
	 */
	private synchronized static NewsSdkManager getManager(Context context) {

		if (manager == null) {

			manager = new NewsSdkManager(context.getApplicationContext(), "YOUR_POSITION_ID", 8);
			manager.setCount(10);

		}

		return manager;
	}

}
