package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Drawable wrapper whose tint can be set through a {@link android.content.res.ColorStateList}
 * or a {@link android.graphics.PorterDuff.Mode}.
 */
public interface TintableDrawable {

    /**
     * Sets the tint as a ColorStateList, so it can change with the drawable's state.
     */
    public void setTintList(final ColorStateList tint);

    public void setTintMode(final PorterDuff.Mode tintMode);

    /**
     * Changes the underlying drawable that this wrapper tints.
     */
    public void setWrappedDrawable(final Drawable drawable);

    public Drawable getWrappedDrawable();
}
