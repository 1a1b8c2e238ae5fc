package com.drarivik.news.ui.fragment;

/**
 * Same as FragmentNewsDetail$JSOfDisplayNews$2.
 */
class FragmentNewsDetail$JSOfDisplayNews$3 implements Runnable {
	final FragmentNewsDetail.JSOfDisplayNews jsOuter;

	FragmentNewsDetail$JSOfDisplayNews$3(FragmentNewsDetail.JSOfDisplayNews jsofdisplaynews) {
		jsOuter = jsofdisplaynews;
	}

	@Override
	public void run() {
		FragmentNewsDetail.access$3200(jsOuter.outer, true);
	}
}
