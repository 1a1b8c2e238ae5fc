package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;

class DrawableHelper {

  /**
   * Sets the hotspot's location within the drawable.
   */
  public static void setHotspot(Drawable drawable, float x, float y) {
      drawable.setHotspot(x, y);
  }

  /**
   * Specifies the bounds for the drawable's hotspot.
   *
   * @param left position in pixels of the left bound
   * @param top position in pixels of the top bound
   * @param right position in pixels of the right bound
   * @param bottom position in pixels of the bottom bound
   */
  public static void setHotspotBounds(Drawable drawable, int left,
                                             int top, int right, int bottom) {
	  drawable.setHotspotBounds(left, top, right, bottom);
  }

  /**
   * Specifies a tint for {@code drawable}.
   */
  public static void setTint(Drawable drawable, ColorStateList tint) {
      // TintAwareDrawable instances are tinted through DrawableTintUtils rather than the
      // drawable's own tint method.
      if (drawable instanceof TintAwareDrawable) {
    	  DrawableTintUtils.applyTint(drawable, tint);
      } else {
    	  drawable.setTintList(tint);
      }
  }

  /**
   * Specifies a tint blending mode for {@code drawable}.
   */
  public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
      // Same routing as setTint: wrapped drawables go through DrawableTintUtils.
      if (drawable instanceof TintAwareDrawable) {
    	  DrawableTintUtils.applyTintMode(drawable, tintMode);
      } else {
    	  drawable.setTintMode(tintMode);
      }
  }

  /**
   * Wraps GradientDrawable and DrawableContainer instances in a TintAwareDrawable;
   * other drawables are returned as they are.
   */
  public static Drawable wrapDrawable(Drawable drawable) {
      // Wrapping makes setTint and setTintMode route these two types through DrawableTintUtils;
      // every other drawable keeps the platform tint calls.
      return drawable instanceof GradientDrawable || drawable instanceof DrawableContainer
              ? new TintAwareDrawable(drawable) : drawable;
  }
}
