/*
 * Queued task that, when run, repeats SdkApiProxy.onActivityPause on its owner so that an early
 * pause call is replayed.
 */
package unnamed;

final class ActivityPauseTask extends InvocationQueue.QueuedTask {
	final SdkApiProxy owner;
	ActivityPauseTask(SdkApiProxy owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		owner.onActivityPause();
	}
}
