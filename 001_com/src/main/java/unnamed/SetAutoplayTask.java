/*
 * Named queued task that keeps an autoplay flag and passes it to MediaViewProxy.setAutoplay when
 * it runs.
 */
package unnamed;

final class SetAutoplayTask extends InvocationQueue.QueuedTask {
	final MediaViewProxy owner;
	final boolean autoplay;
	SetAutoplayTask(MediaViewProxy owner, String name, boolean autoplay) {
		super(name);
		this.owner = owner;
		this.autoplay = autoplay;
	}

	@Override
	public final void run() {
		owner.setAutoplay(autoplay);
	}
}
