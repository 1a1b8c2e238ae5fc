/*
 * Named queued task that replays onDestroy on its ActivityProxy owner when it runs.
 */
package unnamed;

final class OnDestroyTask extends InvocationQueue.QueuedTask {
	final ActivityProxy owner;
	OnDestroyTask(ActivityProxy owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.onDestroy();
	}
}
