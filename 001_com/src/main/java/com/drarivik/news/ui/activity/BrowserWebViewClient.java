package com.drarivik.news.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens every link of the original page in the same view and hides the progress bar once a page
 * has loaded.
 */
class BrowserWebViewClient extends WebViewClient {
	final ActivityBrowser activity;

	BrowserWebViewClient(ActivityBrowser activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		ActivityBrowser.sTempUrl = url;
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
