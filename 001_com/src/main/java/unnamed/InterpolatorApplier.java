package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Reuses the default ValueAnimator interpolator, which is created lazily once per instance.
 */
class InterpolatorApplier implements ViewAnimator {
    private TimeInterpolator interpolator;

    @Override
    public void applyInterpolator(View view) {
        if (interpolator == null) {
            interpolator = new ValueAnimator().getInterpolator();
        }

        view.animate().setInterpolator(interpolator);
    }
}
