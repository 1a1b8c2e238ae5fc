package com.drarivik.news.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.drarivik.news.util.ActivityStarter;

/**
 * Hands a download link of the page to the system (an app that can view it).
 */
class BrowserDownloadListener implements DownloadListener {
	final ActivityBrowser activity;

	BrowserDownloadListener(ActivityBrowser activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		ActivityStarter.startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
