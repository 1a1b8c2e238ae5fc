/*
 * Wraps a Drawable for tinting and forwards jumpToCurrentState, so the wrapped drawable also skips
 * its state-change animation.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableWrapper extends android.support.v7.graphics.drawable.DrawableWrapper implements TintableDrawable {
	DrawableWrapper(Drawable wrapped) {
		super(wrapped);
	}

	@Override
	public void jumpToCurrentState() {
		getWrappedDrawable().jumpToCurrentState();
	}

}
