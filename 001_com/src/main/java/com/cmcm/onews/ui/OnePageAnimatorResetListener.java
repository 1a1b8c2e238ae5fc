/*
 * Animator listener that clears the one-page detail activity's isAnimating flag when an animation
 * ends or is cancelled, so the flag cannot stay set after an interrupted animation; start and
 * repeat callbacks do nothing.
 */
package com.cmcm.onews.ui;

import android.animation.Animator;

class OnePageAnimatorResetListener implements Animator.AnimatorListener {
    final NewsOnePageDetailActivity activity;

    OnePageAnimatorResetListener(NewsOnePageDetailActivity newsOnePageDetailActivity) {
        this.activity = newsOnePageDetailActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.isAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.activity.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
