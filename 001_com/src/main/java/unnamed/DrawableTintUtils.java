package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Static helpers for wrapping drawables and applying tint to them.
 */
class DrawableTintUtils {
	DrawableTintUtils() {
	}

	/**
	 * Returns the input unchanged when it is already a DrawableWrapper, so repeated calls do not nest
	 * wrappers.
	 */
	public static Drawable wrap(Drawable drawable) {
		if (!(drawable instanceof DrawableWrapper)) {
			return new DrawableWrapper(drawable);
		}
		return drawable;
	}

	/**
	 * Only drawables that implement TintableDrawable get a tint; any other drawable is silently
	 * left as it was.
	 */
	public static void applyTint(Drawable drawable, ColorStateList colorStateList) {
		if (drawable instanceof TintableDrawable) {
			((TintableDrawable) drawable).setTintList(colorStateList);
		}
	}

	/**
	 * As with applyTint, a drawable without TintableDrawable is left untouched.
	 */
	public static void applyTintMode(Drawable drawable, PorterDuff.Mode mode) {
		if (drawable instanceof TintableDrawable) {
			((TintableDrawable) drawable).setTintMode(mode);
		}
	}

	public static void resetDrawableState(Drawable drawable) {
		drawable.jumpToCurrentState();
	}
}
