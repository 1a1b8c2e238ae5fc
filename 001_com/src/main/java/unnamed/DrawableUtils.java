package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Contains useful Drawable-related functions.
 */
class DrawableUtils {
    /**
     * Returns the drawable as passed in.
     */
    public static Drawable unwrapDrawable(Drawable d) {
        // Returns its argument unchanged, so null stays null.
        return d;
    }

    /**
     * Sets the layout direction on the drawable; a null drawable throws.
     */
    public static void setLayoutDirection(Drawable drawable, int layoutDirection) {
        drawable.setLayoutDirection(layoutDirection);
    }
}
