package com.drarivik.news.ui.fragment;

import com.drarivik.news.util.ViewAnimHelper;

/**
 * Same as FragmentNewsDetail$7; clears the hiding flag when its animation ends.
 */
class FragmentNewsDetail$8 implements ViewAnimHelper.AnimationEndListener {
	final FragmentNewsDetail outer;

	FragmentNewsDetail$8(FragmentNewsDetail detail) {
		outer = detail;
	}

	@Override
	public void onAnimationEnd() {
		outer.detailState.mIsHidingGoBackView = false;
	}
}
