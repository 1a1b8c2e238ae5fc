/*
 * Named queued task that keeps an Intent and passes it to ActivityProxy.onNewIntent when it runs.
 */
package unnamed;

import android.content.Intent;

final class OnNewIntentTask extends InvocationQueue.QueuedTask {
	final ActivityProxy owner;
	final Intent intent;
	OnNewIntentTask(ActivityProxy owner, String name, Intent intent) {
		super(name);
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public final void run() {
		owner.onNewIntent(intent);
	}
}
