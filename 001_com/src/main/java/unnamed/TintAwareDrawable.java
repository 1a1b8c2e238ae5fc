package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Adds nothing to DrawableWrapper and passes the drawable straight to it.
 */
class TintAwareDrawable extends DrawableWrapper {
    TintAwareDrawable(Drawable drawable) {
        super(drawable);
    }
}
