/*
 * Named queued task that replays onPause on its ActivityProxy owner when it runs.
 */
package unnamed;

final class OnPauseTask extends InvocationQueue.QueuedTask {
	final ActivityProxy owner;
	OnPauseTask(ActivityProxy owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.onPause();
	}
}
