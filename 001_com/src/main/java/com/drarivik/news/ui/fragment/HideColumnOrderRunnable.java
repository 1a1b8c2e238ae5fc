/*
 * Slides the column order container up by its own height over 300 ms, from translationY 0 to minus
 * its height, and hands the start and end steps to HideColumnOrderListener.
 */
package com.drarivik.news.ui.fragment;

import com.nineoldandroids.animation.ObjectAnimator;

class HideColumnOrderRunnable implements Runnable {

    final NewsColumnFragment outer;

    HideColumnOrderRunnable(NewsColumnFragment columnFragment) {
        outer = columnFragment;
    }

    @Override
    public void run() {
        ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(
                outer.columnOrderContainer, "translationY", 0,
                -outer.columnOrderContainer.getHeight());
        headerAnimator.setDuration(300);
        headerAnimator.addListener(new HideColumnOrderListener(this));
        headerAnimator.start();
    }
}
