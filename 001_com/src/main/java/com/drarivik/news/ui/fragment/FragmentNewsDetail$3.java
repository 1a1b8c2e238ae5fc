package com.drarivik.news.ui.fragment;

import unnamed.AppPrefs;
import unnamed.FontSizeSelector;
import unnamed.JsUrlBuilder;

/**
 * Applies a chosen font size to the page and stores it only when it differs from the saved value.
 */
class FragmentNewsDetail$3 implements FontSizeSelector.OnFontSizeChangedListener {
	final FragmentNewsDetail outer;

	FragmentNewsDetail$3(FragmentNewsDetail detail) {
		outer = detail;
	}

	@Override
	public void onFontSizeChanged(String s) {
		// Does nothing, not even saving the setting, when the web view is gone.
		if (outer.webView != null) {
			outer.webView.loadUrl(JsUrlBuilder.build("__newsapp_callback_set_font_size", s));
			if (!s.equals(AppPrefs.getFontSize(outer.activity))) {
				AppPrefs.setFontSize(outer.activity, s);
			}
		}
	}
}
