/*
 * Reacts to the slide-down that reveals the column order panel. On start it makes the container
 * and up arrow visible, turns the expand button from 0 to 180 degrees and tells the order fragment
 * which page is current. On end it sets isColumnOrderShown.
 */
package com.drarivik.news.ui.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.drarivik.news.util.ViewAnimHelper;

class ShowColumnOrderListener extends AnimatorListenerAdapter {

    final ShowColumnOrderRunnable outer;

    ShowColumnOrderListener(ShowColumnOrderRunnable columnOrderRunnable) {
        outer = columnOrderRunnable;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Set only at the end, so onClick treats the panel as hidden until the slide finishes.
        outer.outer.isColumnOrderShown = true;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The hide listener leaves both views GONE, so they must be made visible as the slide
        // begins.
        outer.outer.columnOrderContainer.setVisibility(View.VISIBLE);
        outer.outer.expandUpView.setVisibility(View.VISIBLE);
        ViewAnimHelper.rotate(outer.outer.columnEditExpandButton, 0, 180);
        //selectPage according to the page had been selected
        if (outer.outer.columnOrderFragment != null) {
            outer.outer.columnOrderFragment.setSelectedPosition(outer.outer.viewPager
                    .getCurrentItem());
        }
    }
}
