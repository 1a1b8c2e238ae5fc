/*
 * An in-app browser screen that opens a news item's original link in a WebView. createIntent packs
 * the ONews into the launching Intent. onCreate reads it back, wires the views and web clients,
 * and loads the item's original URL when one was received. Back steps through the page history
 * before leaving, and onDestroy tears the WebView down.
 */
package com.drarivik.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.R;

public class ActivityBrowser extends ActivityBase implements View.OnClickListener {
	static String sTempUrl = "";
	private static final String EXTRA_NEWS = "News";

	private ONews newsItem;

	private LinearLayout actionBarLayout;
	private LinearLayout upButtonLayout;
	private TextView titleView;
	private WebView webView;
	ProgressBar progressBar;
	
	/**
	 * These clients are built when the fields are initialized, before onCreate runs, and are
	 * attached to the WebView in initViews.
	 */
	private WebViewClient webViewClient = new BrowserWebViewClient(this);
	private WebChromeClient webChromeClient = new BrowserChromeClient(this);
	private DownloadListener downloadListener = new BrowserDownloadListener(this);
	
	/**
	 * The item travels as a serializable extra under EXTRA_NEWS, and readNewsExtra reads it back
	 * with the same key.
	 */
	public static Intent createIntent(Context context, ONews newsItem) {
		Intent intent = new Intent(context, ActivityBrowser.class);
		intent.putExtra(EXTRA_NEWS, newsItem);
		return intent;
	}
	
	@Override
	protected int getDayThemeRes() {
		return R.style.ThemeActivityNewsDetail_Day;
	}

	@Override
	protected int getNightThemeRes() {
		return R.style.ThemeActivityNewsDetail_Night;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		
		// If the extra is missing or cannot be cast, newsItem stays null and no page is loaded
		// below.
		this.readNewsExtra();

		// Assigns webView, so it has to run before loadUrl.
		this.initViews();

		if (newsItem != null) {
			webView.loadUrl(this.newsItem.originalurl());
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
	@Override
	protected void onPause() {
	    super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.webView != null) {
			webView.removeAllViews();
			webView.destroyDrawingCache();
			webView.clearCache(true);
			webView.clearHistory();
			// Loading a blank page before destroy stops the current page, and clearCache(true)
			// also removes the cache files on disk.
			webView.loadUrl("about:blank");
			webView.destroy();
			webView = null;
		}
		System.gc();
	}
	
	@Override
	public void onBackPressed() {
		// Goes back within the browsed pages first and only leaves the activity when there is no
		// earlier page.
		if (this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (this.upButtonLayout.getId() == v.getId()) {
			// Calls the superclass directly, so the up button closes the screen at once instead of
			// stepping back through web history.
			super.onBackPressed();
		}
	}
	
	private void readNewsExtra() {
		try {
			this.newsItem = (ONews) this.getIntent().getSerializableExtra(
					EXTRA_NEWS);
		} catch (Exception e) {
			this.newsItem = null;
		}
	}
	
	private void initViews() {
		this.actionBarLayout = (LinearLayout) this
				.findViewById(R.id.LinearLayout_ActionBar);
		this.upButtonLayout = (LinearLayout) this
				.findViewById(R.id.LinearLayout_UpButton);
		this.titleView = (TextView) this.findViewById(R.id.TextView_Title);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		this.webView = (WebView) this.findViewById(R.id.WebView);

		this.webView.getSettings().setJavaScriptEnabled(true);
		// Pages may run scripts and open windows without a user gesture.
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		this.webView.setWebViewClient(this.webViewClient);
		this.webView.setWebChromeClient(this.webChromeClient);
		this.webView.setDownloadListener(this.downloadListener);

		this.upButtonLayout.setOnClickListener(this);
	}
}
