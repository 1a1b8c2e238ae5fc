package com.drarivik.news.ui.fragment;

import unnamed.JsUrlBuilder;

/**
 * Same call as FragmentNewsDetail$4, the comment-write entry with no arguments.
 */
class FragmentNewsDetail$5 implements Runnable {
	final FragmentNewsDetail outer;

	FragmentNewsDetail$5(FragmentNewsDetail detail) {
		outer = detail;
	}

	@Override
	public void run() {
		outer.webView.loadUrl(JsUrlBuilder.build("__newsapp_callback_jumpcommentwrite2",
				new Object[0]));
	}
}
