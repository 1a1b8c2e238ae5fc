package unnamed;

import android.graphics.drawable.Drawable;

class DrawableWrapper extends BaseDrawable {
	/**
	 * Forwards jumpToCurrentState to the wrapped drawable.
	 */
	DrawableWrapper(Drawable wrapped) {
		super(wrapped);
	}

	@Override
	public void jumpToCurrentState() {
		wrappedDrawable.jumpToCurrentState();
	}

}
