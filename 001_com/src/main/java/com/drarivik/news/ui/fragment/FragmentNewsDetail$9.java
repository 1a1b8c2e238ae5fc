package com.drarivik.news.ui.fragment;

import android.view.View;

/**
 * When isHidden is true the content is shown and the error view hidden; otherwise the reverse.
 */
class FragmentNewsDetail$9 implements Runnable {
	final FragmentNewsDetail outer;
	final boolean isHidden;

	FragmentNewsDetail$9(FragmentNewsDetail detail, boolean flag) {
		outer = detail;
		isHidden = flag;
	}

	@Override
	public void run() {
		if (isHidden) {
			outer.netErrorView.setVisibility(View.GONE);
			outer.contentContainer.setVisibility(View.VISIBLE);
		} else {
			outer.contentContainer.setVisibility(View.GONE);
			outer.netErrorView.setVisibility(View.VISIBLE);
		}
	}
}
