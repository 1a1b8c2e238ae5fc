package com.drarivik.news.widget.sliding;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Gestures of the lock-screen slide layout: an upward fling ends the slide (the layout's listener
 * opens the message); sideways moves are left to the layout, which drags and snaps.
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    private final OnScrollEndListener listener;
    private final int minFlingVelocity;

    public ScrollGestureListener(Context context, OnScrollEndListener listener) {
        this.listener = listener;
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (-velocityY > minFlingVelocity && Math.abs(velocityY) > Math.abs(velocityX)) {
            listener.onScrollEnd();
            return true;
        }
        return false;
    }
}
