package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torrobex.sdk.network.HttpConnector;
import com.torrobex.sdk.network.Logger;

/** SDK related resources and instances are all created here.
 */
public final class SdkHolder {
	/**
	 * There is one holder per process, built lazily under the class lock.
	 */
	private static volatile SdkHolder instance = null;
	private SdkApiProxy sdkApi = null;
	private Handler mainHandler = null;
	private SdkConfigStore configStore = null;
	InvocationQueue invocationQueue = null;
	HttpConnector engine = null;

	/** Get SDK holder from application context */
	public static synchronized SdkHolder getInstance(Context ctx) {
		if (instance == null) {
			// The application context is kept, so an Activity passed in is not retained.
			Context appCtx = ctx.getApplicationContext();
			instance = new SdkHolder(appCtx);
		}
		return instance;
	}

	private SdkHolder(Context appCtx) {
		// make sure TAG is corrected
		Logger.setTag("I2WAPI");

		mainHandler = new Handler(appCtx.getMainLooper());
		// invocationQueue must be assigned before sdkApi is built, because its constructor calls
		// attach(), which reads getInvocationQueue().
		configStore = new SdkConfigStore(appCtx);
		invocationQueue = new InvocationQueue(appCtx, mainHandler);
		sdkApi = new SdkApiProxy(this, appCtx);
		invocationQueue.addLoaderCallback(sdkApi);
		engine = new HttpConnector(appCtx, configStore, mainHandler);
		engine.setInvocationQueue(invocationQueue);

		// Start in one single task to make sequential operation work.
		mainHandler.post(new SdkStartTask(this));
	}

	public final InvocationQueue getInvocationQueue() {
		return invocationQueue;
	}

	/// call from outside API ///

	public final void onActivityResume() {
		if (sdkApi != null) {
			sdkApi.onActivityResume();
		}
	}

	public final void onActivityPause() {
		if (sdkApi != null) {
			sdkApi.onActivityPause();
		}
	}

	public final void triggerBackgroundFetch() {
		if (sdkApi != null) {
			sdkApi.triggerBackgroundFetch();
		}
	}
}
