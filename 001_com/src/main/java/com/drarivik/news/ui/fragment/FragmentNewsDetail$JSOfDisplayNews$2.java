package com.drarivik.news.ui.fragment;

/**
 * Calls the fragment helper with true.
 */
class FragmentNewsDetail$JSOfDisplayNews$2 implements Runnable {
	final FragmentNewsDetail.JSOfDisplayNews jsOuter;

	FragmentNewsDetail$JSOfDisplayNews$2(FragmentNewsDetail.JSOfDisplayNews jsofdisplaynews) {
		jsOuter = jsofdisplaynews;
	}

	@Override
	public void run() {
		FragmentNewsDetail.access$3200(jsOuter.outer, true);
	}
}
