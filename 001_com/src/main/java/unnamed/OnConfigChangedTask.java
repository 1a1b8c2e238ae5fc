/*
 * Named queued task that keeps a Configuration and passes it to
 * ActivityProxy.onConfigurationChanged on its owner when it runs.
 */
package unnamed;

import android.content.res.Configuration;

final class OnConfigChangedTask extends InvocationQueue.QueuedTask {
	final ActivityProxy owner;
	final Configuration configuration;
	OnConfigChangedTask(ActivityProxy owner, String name, Configuration configuration) {
		super(name);
		this.owner = owner;
		this.configuration = configuration;
	}

	@Override
	public final void run() {
		owner.onConfigurationChanged(configuration);
	}
}
