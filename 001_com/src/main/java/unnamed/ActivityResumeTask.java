/*
 * Queued task that replays SdkApiProxy.onActivityResume on its owner when it runs.
 */
package unnamed;

final class ActivityResumeTask extends InvocationQueue.QueuedTask {
	final SdkApiProxy owner;
	ActivityResumeTask(SdkApiProxy owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		owner.onActivityResume();
	}
}
