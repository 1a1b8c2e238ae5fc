/*
 * Converts fling gestures on a DetailWebview into swipe-left or swipe-right calls on its
 * touchListener, and consumes every scroll event.
 */
package com.cmcm.onews.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DetailWebviewGestureListener extends GestureDetector.SimpleOnGestureListener{
	
	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		return true;
	}
	final DetailWebview webview;
	DetailWebviewGestureListener(DetailWebview w) {
		webview = w;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float pointx1 = e1.getX();
		float pointx2 = e2.getX();
		float pointy1 = e1.getY();
		float pointy2 = e2.getY();
		boolean isSwipe = false;
		// A swipe needs horizontal travel above 15% of screenWidth, e.g. more than 162 px on a
		// 1080 px screen, and a horizontal speed above 100.
		if (Math.abs(pointx1 - pointx2) > webview.screenWidth * 15.0f / 100.0f
				&& Math.abs(velocityX) > 100) {
			isSwipe = true;
			if (Math.abs(pointx1 - pointx2) >= Math.abs(pointy1 - pointy2) * 2) {
				if (pointx1 > pointx2) {
	                webview.touchListener.onSwipeLeft();
				} else {
					webview.touchListener.onSwipeRight();
				}
			}
		}
		// A mostly vertical swipe fires no callback but is still reported as handled.
		return isSwipe;
	}
}
