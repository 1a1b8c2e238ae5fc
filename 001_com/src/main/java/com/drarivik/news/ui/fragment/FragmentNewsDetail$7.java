package com.drarivik.news.ui.fragment;

import com.drarivik.news.util.ViewAnimHelper;

/**
 * Clears the hiding flag once the go-back view animation ends.
 */
class FragmentNewsDetail$7 implements ViewAnimHelper.AnimationEndListener {
	final FragmentNewsDetail outer;

	FragmentNewsDetail$7(FragmentNewsDetail detail) {
		outer = detail;
	}

	@Override
	public void onAnimationEnd() {
		// Leaving this set would make later code treat the view as still hiding.
		outer.detailState.mIsHidingGoBackView = false;
	}
}
