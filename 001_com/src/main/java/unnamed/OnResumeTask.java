/*
 * Named queued task that replays onResume on its ActivityProxy owner when it runs.
 */
package unnamed;

final class OnResumeTask extends InvocationQueue.QueuedTask {
	final ActivityProxy owner;
	OnResumeTask(ActivityProxy owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.onResume();
	}
}
