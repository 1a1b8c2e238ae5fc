/*
 * Named queued task that keeps the native ad object and passes it to MediaViewProxy.setNativeAd
 * when it runs.
 */
package unnamed;

final class SetNativeAdTask extends InvocationQueue.QueuedTask {
	final MediaViewProxy owner;
	final Object nativeAd;
	SetNativeAdTask(MediaViewProxy owner, String name, Object nativeAd) {
		super(name);
		this.owner = owner;
		this.nativeAd = nativeAd;
	}

	@Override
	public final void run() {
		owner.setNativeAd(nativeAd);
	}
}
