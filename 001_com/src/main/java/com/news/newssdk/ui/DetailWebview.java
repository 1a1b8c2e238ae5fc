/*
 * A WebView that turns scroll and touch movement into coarse up and down callbacks for a listener.
 * onScrollChanged counts scroll steps in one direction, records where each run starts, and calls
 * onScrollUp or onScrollDown once the run has moved more than 20 pixels. Touch events report moves
 * and a downward finger drag of over 100 pixels, and are also passed to a gesture detector before
 * the default WebView handling.
 */
package com.news.newssdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class DetailWebview extends WebView {

	private String TAG = "DetailWebview";
	/** 向下滑动的次数 */
	private int downScrollCount = 0;
	/** 向上滑动的次数 */
	private int upScrollCount = 0;
	/** 记录用户上次划过的位置 */
	private int lastScrollY = 0;
	/** 记录手指按下去的位置 */
	private float lastTouchY = 0;
	WebviewTouchListener touchListener;
	/** 手势监听 */
	private GestureDetector gestureDetector;
	private Context context;
	float screenWidth = 0;

	public DetailWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// The gestureListener field initializer runs before this constructor body, so it is
		// already set here.
		gestureDetector = new GestureDetector(getContext(), gestureListener);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	/** 手势监听器 */
	private GestureDetector.OnGestureListener gestureListener = new WebviewGestureListener(
			this);

	public void setOnDetailWebviewTouchListener(WebviewTouchListener listener) {
		this.touchListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The first step of a run records the start; later steps compare with it. For a start of
		// 500 and t of 470, 30 > 20 fires onScrollUp and resets the count, so the next step starts
		// a new run. An unchanged t falls into the downward branch.
		if (t < oldt) {// 向上滑动
			upScrollCount++;
			downScrollCount = 0;
			if (upScrollCount < 2) {
				lastScrollY = t;
			} else {
				if (((lastScrollY - t) > 20) && touchListener != null) {
					touchListener.onScrollUp();
					upScrollCount = 0;
				}
			}
		} else {// 向下滑动
			upScrollCount = 0;
			downScrollCount++;
			if (downScrollCount < 2) {
				lastScrollY = t;
			} else {
				if (((t - lastScrollY) > 20) && touchListener != null) {
					touchListener.onScrollDown();
					downScrollCount = 0;
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && touchListener != null) {
			touchListener.onTouchMove();
		}
		if (event.getAction() == MotionEvent.ACTION_UP && touchListener != null) {
			// A finger moving more than 100 pixels down the screen between press and release is
			// reported as onScrollUp.
			if ((event.getY() - lastTouchY) > 100) {
				// 手势向下滑动
				touchListener.onScrollUp();
			}
		}
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

}
