/*
 * Named queued task that keeps the saved-state Bundle and passes it to ActivityProxy.onCreate when
 * it runs.
 */
package unnamed;

import android.os.Bundle;

final class OnCreateTask extends InvocationQueue.QueuedTask {
	final ActivityProxy owner;
	final Bundle bundle;
	OnCreateTask(ActivityProxy owner, String name, Bundle bundle) {
		super(name);
		this.owner = owner;
		this.bundle = bundle;
	}
	@Override
	public final void run() {
		owner.onCreate(bundle);
	}
}
