/*
 * Named queued task that replays onBackPressed on its ActivityProxy owner when it runs.
 */
package unnamed;

final class OnBackPressedTask extends InvocationQueue.QueuedTask {
	final ActivityProxy owner;
	OnBackPressedTask(ActivityProxy owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.onBackPressed();
	}
}
