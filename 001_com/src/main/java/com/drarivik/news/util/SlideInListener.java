/*
 * Animator callbacks for a slide-in. The view becomes VISIBLE as soon as the animation starts, so
 * it appears while entering from its off-screen offset. When the animation ends, the callback is
 * passed on. The listener must be non-null, or onAnimationEnd throws.
 */
package com.drarivik.news.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class SlideInListener extends AnimatorListenerAdapter {
	
	final View view;
	final ViewAnimHelper.AnimationEndListener listener;
	

	SlideInListener(View view, ViewAnimHelper.AnimationEndListener listener) {
		this.view = view;
		this.listener = listener;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		view.setVisibility(View.VISIBLE);
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		listener.onAnimationEnd();
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
}
