/*
 * A WebView that reports touch and scroll gestures to an optional OnDetailTouchListener. Every
 * move event calls onMove. Releasing the finger more than swipeThreshold pixels below where it
 * went down reports direction 8. Content scroll changes report 8 for upward runs and 4 for
 * downward runs once the distance passes scrollThreshold. The scroll counters and lastY persist
 * between onScrollChanged calls, so each report depends on the steps before it. getScrollPercent
 * separately reports how far the visible bottom reaches through the scaled content.
 */
package com.drarivik.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NewsDetailWebView extends WebView {

	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener;

	OnDetailTouchListener touchListener;

	private int downCount = 0;
	private int upCount = 0;
	private int lastX = 0;
	private int lastY = 0;
	private float touchDownX = 0;
	private float touchDownY = 0;

	public static interface OnDetailTouchListener {
		public void onScrollDirection(int direction);

		public void onMove();
	}

	public NewsDetailWebView(Context context) {
		super(context);
	}

	public NewsDetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsDetailWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP: {
			float upY = event.getY();
			float deltaY = upY - touchDownY;
			// A positive deltaY means the finger ended lower than where it went down.
			if (deltaY > swipeThreshold && touchListener != null) {
				touchListener.onScrollDirection(8);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE:
			if (null != touchListener)
				touchListener.onMove();
		}

		// The gesture detector is built once, on the first touch, and then receives every later
		// event.
		if (null == gestureDetector) {
			gestureListener = new DetailGestureListener(this);
			gestureDetector = new GestureDetector(getContext(), gestureListener);
		}
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	private int scrollThreshold = 20;
	private int swipeThreshold = 100;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		lastX = l;
		// A smaller top offset means the content is scrolling toward its start.
		if (t < oldt) {
			// Scroll top
			downCount = 0;
			upCount++;
			// Avoid first movement
			if (upCount < 2) {
				lastY = t;
				return;
			}
			// Example: with lastY at 500, a new top of 470 covers 30 pixels, which is more than
			// 20, so 8 is reported. Resetting upCount makes the next step set a fresh baseline.
			if (lastY - t > scrollThreshold && null != touchListener) {
				touchListener.onScrollDirection(8);
				upCount = 0;
			}
		} else {
			// Scroll Down
			downCount++;
			upCount = 0;
			// Avoid first movement
			if (downCount < 2) {
				lastY = t;
				return;
			}
			if (t - lastY > scrollThreshold && null != touchListener) {
				touchListener.onScrollDirection(4);
				downCount = 0;
			}
		}
	}

	/**
	 * 获取webview 现在滚动到了百分之几
	 */
	public int getScrollPercent() {
		// The value is multiplied by 100 before dividing. Example: a scrollY of 900 and a height
		// of 1000 against 2000 scaled content pixels give 190000 / 2000 = 95.
		float visibleBottom = (getScrollY() + getMeasuredHeight()) * 100;
		float contentHeight = getContentHeight() * getScale();
		
		int scrollPercent;
		// With no content height yet, 0 is returned instead of dividing by zero. The result is
		// clamped to 0..100.
		if (contentHeight > 0) {
			scrollPercent = Math.round(visibleBottom / contentHeight);
		} else {
			scrollPercent = 0;
		}
		if (scrollPercent < 0) {
			scrollPercent = 0;
		} else if (scrollPercent > 100) {
			scrollPercent = 100;
		}
		return scrollPercent;
	}

	public void setOnDetailTouchListener(
			OnDetailTouchListener detailTouchListener) {
		touchListener = detailTouchListener;
	}
}
