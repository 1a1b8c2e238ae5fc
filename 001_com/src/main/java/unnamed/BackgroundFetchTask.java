/*
 * Named queued task that replays triggerBackgroundFetch on its SdkApiProxy owner when it runs.
 */
package unnamed;

final class BackgroundFetchTask extends InvocationQueue.QueuedTask {
	final SdkApiProxy owner;
	BackgroundFetchTask(SdkApiProxy owner, String name) {
		super(name);
		this.owner = owner;
	}
	@Override
	public final void run() {
		owner.triggerBackgroundFetch();
	}
}
