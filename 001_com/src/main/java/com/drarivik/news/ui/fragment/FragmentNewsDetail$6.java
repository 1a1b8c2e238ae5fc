package com.drarivik.news.ui.fragment;

/**
 * Lets the keyboard toggle run as a posted task.
 */
class FragmentNewsDetail$6 implements Runnable {
	final FragmentNewsDetail outer;

	FragmentNewsDetail$6(FragmentNewsDetail detail) {
		outer = detail;
	}

	@Override
	public void run() {
		outer.toggleKeyboard();
	}
}
