/*
 * Posted to the main handler by SdkHolder; it starts the invocation queue first and then the
 * network engine.
 */
package unnamed;

/** Following tasks are sequential operation */
final class SdkStartTask implements Runnable {
	final SdkHolder sdk;
	SdkStartTask(SdkHolder sdk) {
		this.sdk = sdk;
	}
	@Override
	public final void run() {
		sdk.invocationQueue.start();
		sdk.engine.start();
	}

}
