package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Adds nothing to DrawableWrapper2 and passes the drawable straight to it.
 */
class TintAwareDrawable extends DrawableWrapper2 {
    TintAwareDrawable(Drawable drawable) {
        super(drawable);
    }
}
