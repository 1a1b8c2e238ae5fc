/*
 * Named queued task that replays onStop on its ActivityProxy owner when it runs.
 */
package unnamed;

final class OnStopTask extends InvocationQueue.QueuedTask {
	final ActivityProxy owner;
	OnStopTask(ActivityProxy owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.onStop();
	}
}
