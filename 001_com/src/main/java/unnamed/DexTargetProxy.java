/*
 * Shared base for proxies that wait for the SDK's class loader. attach registers with the owner's
 * invocation queue, load runs the subclass's initTarget, and enqueue parks calls until loading
 * succeeds.
 */
package unnamed;

import com.torrobex.sdk.network.Logger;

import dalvik.system.DexClassLoader;

public class DexTargetProxy
		implements InvocationQueue.LoaderCallback {

	private boolean loaded = false;
	private InvocationQueue invocationQueue = null;

	protected Object target = null;

	protected final void attach(SdkHolder owner) {
		invocationQueue = owner.getInvocationQueue();
		invocationQueue.addLoaderCallback(this);
	}

	@Override
	public final synchronized void load(DexClassLoader cl) {
		// A failed initTarget leaves loaded false, so a later load call retries. Once loaded is
		// true, repeat calls do nothing, including calls from a callback registered twice.
		if (!loaded) {
			try {
				if (initTarget(cl)) {
					loaded = true;
					// Dropping the queue makes enqueue only warn from now on.
					invocationQueue = null;
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	protected boolean initTarget(DexClassLoader cl) {
		return true;
	}

	protected final void enqueue(InvocationQueue.QueuedTask task) {
		if (invocationQueue != null) {
			invocationQueue.enqueue(task);
		} else {
			Logger.warn("Add pending invocation after sdk unloaded");
		}
	}
}
