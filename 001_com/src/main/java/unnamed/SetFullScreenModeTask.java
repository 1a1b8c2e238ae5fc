/*
 * Named queued task that keeps a full-screen mode value and passes it to
 * MediaViewProxy.setFullScreenMode on its owner when it runs.
 */
package unnamed;

import com.torrobex.sdk.NativeAd;

final class SetFullScreenModeTask extends InvocationQueue.QueuedTask {
	final MediaViewProxy owner;
	final NativeAd.FullScreenMode mode;
	SetFullScreenModeTask(MediaViewProxy owner, String name, NativeAd.FullScreenMode mode) {
		super(name);
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public final void run() {
		owner.setFullScreenMode(mode);
	}
}
