package com.drarivik.news.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress on the browser's progress bar.
 */
class BrowserChromeClient extends WebChromeClient {
	final ActivityBrowser activity;

	BrowserChromeClient(ActivityBrowser activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
	}
}
