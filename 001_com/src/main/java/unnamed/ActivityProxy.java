/*
 * Forwards an outer Android activity's lifecycle callbacks to an activity class that is loaded by
 * name through the SDK's DexClassLoader. Until load binds the reflected methods, each callback is
 * wrapped in a task and handed to the invocation queue. The task carries the class name plus the
 * event and calls the same method again when it runs. Once the methods are bound, callbacks invoke
 * the inner instance directly and log any exception instead of passing it on. All callbacks and
 * load synchronize on this object, so binding and forwarding never interleave.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torrobex.sdk.network.Logger;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ActivityProxy extends DexTargetProxy {
	/**
	 * Holds the outer activity only until the inner instance is built from it, then the reference
	 * is cleared.
	 */
	private Activity activity = null;
	private String className = null;
	/**
	 * Inner activity instance built in initTarget; every reflected call below targets it, and it
	 * is null before load and after a direct onDestroy.
	 */
	private Object target2 = null;
	/**
	 * Each Method stays null until initTarget binds it. A null method is what sends a callback to
	 * the queue instead of invoking it directly.
	 */
	private Method onCreateMethod = null;
	private Method onResumeMethod = null;
	private Method onPauseMethod = null;
	private Method onStopMethod = null;
	private Method onDestroyMethod = null;
	private Method onSaveInstanceStateMethod = null;
	private Method onConfigurationChangedMethod = null;
	private Method onBackPressedMethod = null;
	private Method onNewIntentMethod = null;

	/** Create inner activity proxy.
	 * @param owner SDK holder
	 * @param activity Outer activity
	 * @param clsName Class name of the inner activity
	 */
	public ActivityProxy(SdkHolder owner, Activity activity, String clsName) {
		this.activity = activity;
		this.className = clsName;
		// Registers this proxy as a loader callback on the owner's invocation queue, so that load
		// can later receive the SDK's class loader.
		attach(owner);
	}

	/** Initialize things.
	 * @param cl Class loader of the loaded SDK
	 */
	@Override
	protected final boolean initTarget(DexClassLoader cl) {
		// Any failure, whether a missing class, constructor or method, is logged and returns
		// false, and DexTargetProxy then leaves this proxy unloaded. Methods bound before the
		// failing lookup keep their values.
		try {
			// get target instance
			Class<?> _activity = cl.loadClass(className);

			// Instantiate target instance
			Constructor<?> ctor = _activity.getConstructor(Activity.class);
			target2 = ctor.newInstance(activity);
			// Dropped once handed over, so this proxy no longer keeps the outer activity alive.
			activity = null;

			// bind methods
			onCreateMethod = _activity.getMethod("onCreate", Bundle.class);
			onResumeMethod = _activity.getMethod("onResume");
			onPauseMethod = _activity.getMethod("onPause");
			onStopMethod = _activity.getMethod("onStop");
			onDestroyMethod = _activity.getMethod("onDestroy");
			onSaveInstanceStateMethod = _activity.getMethod("onSaveInstanceState", Bundle.class);
			onConfigurationChangedMethod = _activity.getMethod("onConfigurationChanged", Configuration.class);
			onBackPressedMethod = _activity.getMethod("onBackPressed");
			onNewIntentMethod = _activity.getMethod("onNewIntent", Intent.class);

		} catch (Exception e) {
			// log and report failure
			Logger.error(e);
			return false;
		}

		return true;
	}

	public final synchronized void onCreate(Bundle savedInstanceState) {
		if (onCreateMethod == null) {
			// Not loaded yet, so a task is queued. Its name is the class name with the event
			// appended; for example, class x.Y gives x.YON_CREATE. The bundle travels with the
			// task.
			enqueue(new OnCreateTask(this, className + "ON_CREATE", savedInstanceState));
		} else {
			try {
				// Reflection errors and exceptions thrown inside the inner onCreate, which arrive
				// wrapped in InvocationTargetException, are logged and swallowed.
				onCreateMethod.invoke(target2, savedInstanceState);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public final synchronized void onResume() {
		if (onResumeMethod == null) {
			enqueue(new OnResumeTask(this, className + "ON_RESUME"));
		} else {
			try {
				onResumeMethod.invoke(target2);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public final synchronized void onPause() {
		if (onPauseMethod == null) {
			enqueue(new OnPauseTask(this, className + "ON_PAUSE"));
		} else {
			try {
				onPauseMethod.invoke(target2);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public final synchronized void onStop() {
		if (onStopMethod == null) {
			enqueue(new OnStopTask(this, className + "ON_STOP"));
		} else {
			try {
				onStopMethod.invoke(target2);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public final synchronized void onDestroy() {
		if (onDestroyMethod == null) {
			enqueue(new OnDestroyTask(this, className + "ON_DESTROY"));
		} else {
			try {
				onDestroyMethod.invoke(target2);
			} catch (Exception e) {
				Logger.error(e);
			}
			// release references to the inner activity
			onCreateMethod = null;
			onResumeMethod = null;
			onPauseMethod = null;
			onStopMethod = null;
			onDestroyMethod = null;
			onSaveInstanceStateMethod = null;
			onConfigurationChangedMethod = null;
			onBackPressedMethod = null;
			onNewIntentMethod = null;
			target2 = null;
			activity = null;
		}
	}

	public final synchronized void onSaveInstanceState(Bundle outState) {
		if (onSaveInstanceStateMethod == null) {
			enqueue(new OnSaveStateTask(this, className + "ON_DESTROY", outState));
		} else {
			try {
				onSaveInstanceStateMethod.invoke(target2, outState);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public final synchronized void onConfigurationChanged(Configuration newConfig) {
		if (onConfigurationChangedMethod == null) {
			// The Configuration object is queued unchanged and is delivered when the task replays
			// this call.
			enqueue(new OnConfigChangedTask(this, className + "ON_CONFIGURATION_CHANGED", newConfig));
		} else {
			try {
				onConfigurationChangedMethod.invoke(target2, newConfig);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public final synchronized void onBackPressed() {
		if (onBackPressedMethod == null) {
			enqueue(new OnBackPressedTask(this, className + "ON_BACK_PRESSED"));
		} else {
			try {
				onBackPressedMethod.invoke(target2);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	public final synchronized void onNewIntent(Intent intent) {
		if (onNewIntentMethod == null) {
			enqueue(new OnNewIntentTask(this, className + "ON_NEW_INTENT", intent));
		} else {
			try {
				onNewIntentMethod.invoke(target2, intent);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
}
