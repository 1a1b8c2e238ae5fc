/*
 * Feeds each touch the layout receives to the layout's GestureDetector and reports whether the
 * detector consumed it.
 */
package com.drarivik.news.widget.sliding;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener{
    final LockScreenScrollLinearLayout layout;

    ScrollTouchListener(LockScreenScrollLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //提交给手势检测器进行手势检测
        return layout.gestureDetector.onTouchEvent(event);
    }
}
