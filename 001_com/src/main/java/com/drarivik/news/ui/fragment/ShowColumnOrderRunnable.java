/*
 * Slides the column order container down from minus its height to translationY 0 over 300 ms, the
 * reverse of the hide slide. ShowColumnOrderListener handles visibility and state. A 600-pixel
 * panel animates from -600 to 0.
 */
package com.drarivik.news.ui.fragment;

import com.nineoldandroids.animation.ObjectAnimator;

class ShowColumnOrderRunnable implements Runnable {

    final NewsColumnFragment outer;

    ShowColumnOrderRunnable(NewsColumnFragment columnFragment) {
        outer = columnFragment;
    }

    @Override
    public void run() {
        ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(
                outer.columnOrderContainer, "translationY",
                -outer.columnOrderContainer.getHeight(), 0);
        headerAnimator.setDuration(300);
        headerAnimator.addListener(new ShowColumnOrderListener(this));
        headerAnimator.start();
    }
}
