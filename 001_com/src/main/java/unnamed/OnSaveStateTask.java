/*
 * Named queued task that keeps the outgoing Bundle and passes it to
 * ActivityProxy.onSaveInstanceState when it runs.
 */
package unnamed;

import android.os.Bundle;

final class OnSaveStateTask extends InvocationQueue.QueuedTask {
	final ActivityProxy owner;
	final Bundle bundle;
	OnSaveStateTask(ActivityProxy owner, String name, Bundle bundle) {
		super(name);
		this.owner = owner;
		this.bundle = bundle;
	}

	@Override
	public final void run() {
		owner.onSaveInstanceState(bundle);
	}
}
