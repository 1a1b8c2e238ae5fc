/*
 * Animator callbacks for a slide-out. When the animation ends, the view is set to GONE, so it
 * stops taking layout space, and then the callback runs. Nothing happens at start or on cancel,
 * and the listener must be non-null.
 */
package com.drarivik.news.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class SlideOutListener extends AnimatorListenerAdapter {
	
	final View view;
	final ViewAnimHelper.AnimationEndListener listener;
	

	SlideOutListener(View view, ViewAnimHelper.AnimationEndListener listener) {
		this.view = view;
		this.listener = listener;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		view.setVisibility(View.GONE);
		listener.onAnimationEnd();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
		
	}

	

}
