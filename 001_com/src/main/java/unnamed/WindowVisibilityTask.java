/*
 * Named queued task that keeps a window visibility value and passes it to
 * MediaViewProxy.onWindowVisibilityChanged when it runs.
 */
package unnamed;

final class WindowVisibilityTask extends InvocationQueue.QueuedTask {
	final MediaViewProxy owner;
	final int visibility;
	WindowVisibilityTask(MediaViewProxy owner, String name, int vis) {
		super(name);
		this.owner = owner;
		this.visibility = vis;
	}

	@Override
	public final void run() {
		owner.onWindowVisibilityChanged(visibility);
	}
}
