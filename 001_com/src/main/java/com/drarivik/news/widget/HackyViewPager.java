/*
 * A ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException raised
 * while deciding whether to intercept a touch, and reports no interception, so the event carries
 * on to children.
 */
package com.drarivik.news.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept;
		try {
			intercept = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			intercept = false;
		}
		return intercept;
	}
}
