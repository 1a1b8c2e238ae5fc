/*
 * Named queued task that keeps a touch listener and hands it to MediaViewProxy.setTouchListener on
 * its owner when it runs.
 */
package unnamed;

import android.view.View;

final class SetTouchListenerTask extends InvocationQueue.QueuedTask {
	final MediaViewProxy owner;
	final View.OnTouchListener listener;
	SetTouchListenerTask(MediaViewProxy owner, String name, View.OnTouchListener listener) {
		super(name);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void run() {
		owner.setTouchListener(listener);
	}
}
