package com.drarivik.news.ui.fragment;

import unnamed.JsUrlBuilder;

/**
 * Calls the page's comment-write entry with no arguments.
 */
class FragmentNewsDetail$4 implements Runnable {
	final FragmentNewsDetail outer;

	FragmentNewsDetail$4(FragmentNewsDetail detail) {
		outer = detail;
	}

	@Override
	public void run() {
		outer.webView.loadUrl(JsUrlBuilder.build("__newsapp_callback_jumpcommentwrite2",
				new Object[0]));
	}
}
