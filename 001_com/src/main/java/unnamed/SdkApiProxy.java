/*
 * Binds static entry points of the loaded SDK API class and forwards lifecycle and fetch calls to
 * them together with the application context. Before binding, each call is queued as a task that
 * repeats the call when it runs. After binding, each call is invoked directly with a null
 * receiver, and any failure is logged.
 */
package unnamed;

import android.content.Context;

import com.torrobex.sdk.network.Logger;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.List;

/** Caches entry of actual SDK API */
public final class SdkApiProxy extends DexTargetProxy {

	/**
	 * Application context passed as the argument of every forwarded call. Unlike in the other
	 * proxies, it is kept after loading because every call needs it.
	 */
	private Context context = null;
	private Method initMethod = null;
	private Method initWithFlagMethod = null;
	private Method onActivityResumeMethod = null;
	private Method onActivityPauseMethod = null;
	private Method setAudienceTargetingTagsMethod = null;
	private Method triggerBackgroundFetchMethod = null;

	public SdkApiProxy(SdkHolder owner, Context appCtx) {
		this.context = appCtx;
		attach(owner);
	}

	/** bind static I2WSDKAPI methods */
	@Override
	protected final boolean initTarget(DexClassLoader cl) {
		try {
			// Use reflection to call this
			Class<?> i2wapi = cl.loadClass("com.in2wow.sdk.I2WSDKAPI");
			// Each lookup must succeed, or the whole bind is logged and reported as failed.
			initMethod = i2wapi.getMethod("init", Context.class);
			initWithFlagMethod = i2wapi.getMethod("init", Context.class, boolean.class);
			onActivityResumeMethod = i2wapi.getMethod("onActivityResume", Context.class);
			onActivityPauseMethod = i2wapi.getMethod("onActivityPause", Context.class);
			setAudienceTargetingTagsMethod = i2wapi.getMethod("setAudienceTargetingTags", Context.class, List.class);
			triggerBackgroundFetchMethod = i2wapi.getMethod("triggerBackgroundFetch", Context.class);

		} catch (Exception e) {
			Logger.error(e);
			return false;
		}

		return true;
	}

	/// SdkHolder APIs ///

	public final synchronized void onActivityResume() {
		if (onActivityResumeMethod == null) {
			enqueue(new ActivityResumeTask(this));
		} else {
			try {
				// A null receiver is how Method.invoke calls a static method.
				onActivityResumeMethod.invoke(null, context);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public final synchronized void onActivityPause() {
		if (onActivityPauseMethod == null) {
			enqueue(new ActivityPauseTask(this));
		} else {
			try {
				onActivityPauseMethod.invoke(null, context);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public final synchronized void triggerBackgroundFetch() {
		if (triggerBackgroundFetchMethod == null) {
			enqueue(new BackgroundFetchTask(this, "BACKGROUND_FETCH"));
		} else {
			try {
				triggerBackgroundFetchMethod.invoke(null, context);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
}
