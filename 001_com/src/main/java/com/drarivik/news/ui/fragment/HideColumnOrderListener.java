/*
 * Reacts to the slide-up that hides the column order panel. On start it turns the expand button
 * from 180 back to 360 degrees and asks the order fragment, if it exists, to save and leave edit
 * mode. On end it hides the panel and the up arrow and clears isColumnOrderShown. outer.outer
 * reaches the NewsColumnFragment through the runnable.
 */
package com.drarivik.news.ui.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.drarivik.news.util.ViewAnimHelper;

class HideColumnOrderListener extends AnimatorListenerAdapter {

    final HideColumnOrderRunnable outer;

    HideColumnOrderListener(HideColumnOrderRunnable columnOrderRunnable) {
        outer = columnOrderRunnable;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        outer.outer.columnOrderContainer.setVisibility(View.GONE);
        outer.outer.expandUpView.setVisibility(View.GONE);
        // Cleared only when the slide ends, so a tap on the expand button during the 300 ms slide
        // still sees the panel as shown.
        outer.outer.isColumnOrderShown = false;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        ViewAnimHelper.rotate(outer.outer.columnEditExpandButton, 180, 360);
        // Every hide, the first too, commits the edits and leaves edit mode.
        if (outer.outer.firstShow) {
            outer.outer.firstShow = false;
        }
        if (outer.outer.columnOrderFragment != null) {
            outer.outer.columnOrderFragment.saveAndExitEditMode();
        }
    }
}
