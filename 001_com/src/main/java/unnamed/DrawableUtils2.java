package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Sets the layout direction on the drawable; a null drawable throws.
 */
class DrawableUtils2 {
    public static void setLayoutDirection(Drawable drawable, int layoutDirection) {
        drawable.setLayoutDirection(layoutDirection);
    }
}
