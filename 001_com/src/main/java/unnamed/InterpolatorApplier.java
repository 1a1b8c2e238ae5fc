/*
 * Applies the default interpolator of a fresh ValueAnimator to a view's animator, creating it on
 * first use and reusing it for later calls.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

class InterpolatorApplier {
    private TimeInterpolator interpolator;

    public void applyInterpolator(View view) {
        if (interpolator == null) {
            interpolator = new ValueAnimator().getInterpolator();
        }

        view.animate().setInterpolator(interpolator);
    }
}
