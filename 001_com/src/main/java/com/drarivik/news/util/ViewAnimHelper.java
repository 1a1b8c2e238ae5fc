/*
 * Horizontal slide and rotation animations built on nineoldandroids ObjectAnimator. slideOut moves
 * a view from its resting place one view-width to the left, then hides it through
 * SlideOutListener. slideIn runs the reverse move, showing the view at the start through
 * SlideInListener. A duration of zero or less falls back to 300 ms. The width is read when the
 * call is made, so a view that has not been laid out has width 0 and does not move.
 */
package com.drarivik.news.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ViewAnimHelper {

	public interface AnimationEndListener {
		void onAnimationEnd();
	}

	public static void slideOut(View targetView, long duration, AnimationEndListener listener) {
		if (duration <= 0) {
			duration = 300L;
		}

		ObjectAnimator slideOut = ObjectAnimator.ofFloat(targetView, "translationX", 0, -targetView.getWidth());
		slideOut.setDuration(duration);
		slideOut.addListener(new SlideOutListener(targetView, listener));
		slideOut.start();
	}

	public static void slideIn(View targetView, long duration, AnimationEndListener listener) {
		if (duration <= 0) {
			duration = 300L;
		}

		ObjectAnimator slideIn = ObjectAnimator.ofFloat(targetView, "translationX", -targetView.getWidth(), 0);
		slideIn.setDuration(duration);
		slideIn.addListener(new SlideInListener(targetView, listener));
		slideIn.start();
	}

	/**
	 * Has a fixed duration of 300 ms and no end callback.
	 */
	public static void rotate(View targetView, float fromDegree, float toDegree) {
		ObjectAnimator rotate = ObjectAnimator.ofFloat(targetView, "rotation", fromDegree, toDegree);
		rotate.setDuration(300L);
		rotate.start();
	}
}
