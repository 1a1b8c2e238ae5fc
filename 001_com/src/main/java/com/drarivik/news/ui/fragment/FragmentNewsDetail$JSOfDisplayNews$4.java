package com.drarivik.news.ui.fragment;

/**
 * Clears the paused flag before reporting, so the report sees reading as resumed.
 */
class FragmentNewsDetail$JSOfDisplayNews$4 implements Runnable {
	final FragmentNewsDetail.JSOfDisplayNews jsOuter;

	FragmentNewsDetail$JSOfDisplayNews$4(FragmentNewsDetail.JSOfDisplayNews jsofdisplaynews) {
		jsOuter = jsofdisplaynews;
	}

	@Override
	public void run() {
		jsOuter.outer.paused = false;
		jsOuter.outer.reportReadStats();
	}
}
