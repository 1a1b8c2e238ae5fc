/*
 * Wraps a Drawable in DrawableWrapper only if it is not one already, so wrappers never nest, and
 * ends any running state transition at once.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableUtils3 {

    public static Drawable wrapDrawable(final Drawable drawable) {
        return drawable instanceof DrawableWrapper ? drawable
                : new DrawableWrapper(drawable);
    }

    public static void resetDrawableState(Drawable drawable) {
        drawable.jumpToCurrentState();
    }

}
