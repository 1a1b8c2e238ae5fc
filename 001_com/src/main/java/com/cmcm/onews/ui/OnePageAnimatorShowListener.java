/*
 * Animator listener that, on end or cancel, clears the one-page detail activity's isAnimating flag
 * and makes its shadow view visible; start and repeat callbacks do nothing.
 */
package com.cmcm.onews.ui;

import android.animation.Animator;

class OnePageAnimatorShowListener implements Animator.AnimatorListener {
    final NewsOnePageDetailActivity activity;

    OnePageAnimatorShowListener(NewsOnePageDetailActivity newsOnePageDetailActivity) {
        this.activity = newsOnePageDetailActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.isAnimating = false;
        // 0 is View.VISIBLE, so the shadow only appears once the animation has finished or been
        // cancelled.
        this.activity.shadow.setVisibility(0);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.activity.shadow.setVisibility(0);
        this.activity.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
