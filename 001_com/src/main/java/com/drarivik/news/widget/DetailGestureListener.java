package com.drarivik.news.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling to the right on the detail web view (mostly horizontal, over a sixth of its width)
 * into direction 2, which leaves the detail.
 */
class DetailGestureListener extends GestureDetector.SimpleOnGestureListener {

	final NewsDetailWebView webView;

	DetailGestureListener(NewsDetailWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float dx = e2.getX() - e1.getX();
		if (dx > webView.getWidth() / 6f && dx >= Math.abs(e2.getY() - e1.getY()) * 2
				&& webView.touchListener != null) {
			webView.touchListener.onScrollDirection(2);
			return true;
		}
		return false;
	}
}
