/*
 * Bridge object exposed to the detail page's JavaScript, giving the page access to state on
 * LocalNewsDetailActivity. Page callbacks write reading metrics, render timing and flags straight
 * into activity fields. Others trigger sharing and bump share counters, open the image gallery or
 * browser, or answer queries about the saved scroll location and network state. Calls from
 * JavaScript arrive on a background thread, so methods that touch views hand their work to
 * runOnUiThread, while the rest only assign fields or read settings.
 */
package com.news.newssdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.drarivik.news.R;
import com.news.a.a.NetworkUtils;
import com.news.e.DistributeReporter;
import com.news.e.NewsItem;
import com.news.i.AppConfig;
import com.news.j.ImageUtils;
import com.news.j.NetworkChecker;
import com.news.j.StringUtils;
import com.news.newssdk.crash.CrashLog;
import com.news.newssdk.g.ShareManager;

final class LocalNewsDetailActivity$JSInterface {
	final LocalNewsDetailActivity activity;

	/**
	 * Makes setTextReadFinish record the read height only on its first call.
	 */
	boolean isTextReadFinished;

	public LocalNewsDetailActivity$JSInterface(
			LocalNewsDetailActivity localNewsDetailActivity) {
		this.activity = localNewsDetailActivity;
		this.isTextReadFinished = false;
	}

	@JavascriptInterface
	public void onTopClicked() {
		this.activity.runOnUiThread(new TopClickTask(this));
	}

	@JavascriptInterface
	public String getFileImgPath(String s) {
		return ImageUtils.getFilePath(this.activity, s);
	}

	@JavascriptInterface
	public String getWXImgPath() {
		// Returns fixed asset URLs that the page loads directly as share icons.
		return "file:///android_asset/icon_shared_wx.png";
	}

	@JavascriptInterface
	public String getQQImgPath() {
		return "file:///android_asset/icon_shared_qq.png";
	}

	@JavascriptInterface
	public String getPYQImgPath() {
		return "file:///android_asset/icon_shared_pyq.png";
	}

	@JavascriptInterface
	public void shareWXfromH5() {
		// The share link embeds the current news id; all three share methods build the same link
		// and differ only in the channel code passed to ShareManager (1, 2 or 3) and the counter
		// they increment.
		final String s = "http://m.news.example/detail.html?newsid="
				+ this.activity.newsParams.newsId + "&f=kxw";
		final String string = this.activity.getResources()
				.getString(R.string.app_name);
		ShareManager.getInstance().share(this.activity, 1, string, this.activity.newsParams.title,
				this.activity.newsParams.imageUrl, s);
		// Each share call increments that target's counter on the activity by one.
		final LocalNewsDetailActivity localNewsDetailActivity;
		(localNewsDetailActivity = this.activity).wxShareCount =
				localNewsDetailActivity.wxShareCount + 1;
	}

	@JavascriptInterface
	public void sharePYQfromH5() {
		final String s = "http://m.news.example/detail.html?newsid="
				+ this.activity.newsParams.newsId + "&f=kxw";
		final String string = this.activity.getResources()
				.getString(R.string.app_name);
		ShareManager.getInstance().share(this.activity, 2, string, this.activity.newsParams.title,
				this.activity.newsParams.imageUrl, s);
		final LocalNewsDetailActivity localNewsDetailActivity;
		(localNewsDetailActivity = this.activity).pyqShareCount =
				localNewsDetailActivity.pyqShareCount + 1;
	}

	@JavascriptInterface
	public void shareQQfromH5() {
		final String s = "http://m.news.example/detail.html?newsid="
				+ this.activity.newsParams.newsId + "&f=kxw";
		final String string = this.activity.getResources()
				.getString(R.string.app_name);
		ShareManager.getInstance().share(this.activity, 3, string, this.activity.newsParams.title,
				this.activity.newsParams.imageUrl, s);
		final LocalNewsDetailActivity localNewsDetailActivity;
		(localNewsDetailActivity = this.activity).qqShareCount =
				localNewsDetailActivity.qqShareCount + 1;
	}

	@JavascriptInterface
	public String getNewsDetailLocation(final String s) {
		final String model = NetworkUtils.getDeviceModel();
		// Returns 0_0 when there is no news id or sourceType is 2; otherwise it returns the stored
		// location for s, plus _1 for the one listed device model and _0 for any other model.
		return (!StringUtils.isEmpty(this.activity.newsParams.newsId) && this.activity.sourceType != 2) ? "X907"
				.equals(model) ? (AppConfig.getDetailLocation(s) + "_1") : (AppConfig.getDetailLocation(s) + "_0") : "0_0";
	}

	@JavascriptInterface
	public void setNewsDetailLocton(final int n) {
		// Stores the page-reported position under the news id, together with the current time in
		// milliseconds.
		AppConfig.saveDetailLocation(this.activity.newsParams.newsId, n,
				System.currentTimeMillis());
	}

	@JavascriptInterface
	public void setReadFinishRate(final String rate) {
		this.activity.readFinishRate = rate;
	}

	@JavascriptInterface
	public void setReadDeepRate(final String rate) {
		this.activity.readDeepRate = rate;
	}

	@JavascriptInterface
	public void getHtml(final String s) {
		CrashLog.log(s);
	}

	@JavascriptInterface
	public void openImageClient(final String s, String s2) {
		final long n;
		// ignore repeated clicks within 3 seconds
		if ((n = System.currentTimeMillis() / 1000L)
				- this.activity.firstTime >= 3L) {
			this.activity.firstTime = n;
			final LocalNewsDetailActivity localNewsDetailActivity;
			(localNewsDetailActivity = this.activity).lastCommentCount =
					localNewsDetailActivity.lastCommentCount + 1;
			try {
				// Thumbnail widths are swapped for the larger image width before passing s2 on.
				s2 = s2.replaceAll("_w200", "_w685");
				// The image list is separated by ';', so a;b;c gives 3 pages; a null list throws,
				// is caught, and leaves totalPages unchanged.
				LocalNewsDetailActivity.totalPages = s2.split(";").length;
			} catch (Exception ex) {
			}
			// The gallery receives the image list, the clicked position, and the news and category
			// ids as strings.
			final Intent intent = new Intent();
			intent.setClass(this.activity, GalleryUrlActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("FLAG_IMGS", s2);
			bundle.putString("FLAG_POS", s);
			bundle.putString("FLAG_NEWS_ID",
					this.activity.newsParams.newsId);
			bundle.putString("FLAG_C_ID",
					this.activity.newsParams.categoryId + "");
			intent.putExtras(bundle);
			this.activity.startActivity(intent);
		}
	}

	@JavascriptInterface
	public void setCommentCount(final String s) {
		this.activity.runOnUiThread(new CommentCountUpdater(this, s));
	}

	@JavascriptInterface
	public void setIsPos(final boolean animationLocked) {
		this.activity.animationLocked = animationLocked;
		// The UI update is posted only when the lock turns on while the title is hidden.
		if (this.activity.animationLocked && !this.activity.titleVisible) {
			this.activity.runOnUiThread(new PosUpdater(this));
		}
	}

	@JavascriptInterface
	public void setTextReadFinish() {
		if (!this.isTextReadFinished && this.activity.webView != null) {
			// Read height is the scroll offset plus the visible height, so 1200 + 800 gives 2000.
			this.activity.viewHeight = this.activity.webView
					.getScrollY()
					+ this.activity.webView
							.getMeasuredHeight();
			this.isTextReadFinished = true;
		}
	}

	@JavascriptInterface
	public void goToFromNews() {
		final NewsItem item;
		(item = new NewsItem()).setTitle(this.activity.newsParams.title);
		item.setNewsId(this.activity.newsParams.newsId);
		item.setDescription(this.activity.newsParams.description);
		item.setCategoryId(this.activity.newsParams.categoryId);
		item.setContentType(this.activity.newsParams.contentType);
		item.setSource(this.activity.newsParams.source);
		item.setChannelId(this.activity.newsParams.channelId);
		item.setUrl(this.activity.newsParams.url);
		this.activity.startActivity(BrowserActivity.createIntent(this.activity, item));
	}

	@JavascriptInterface
	public void distributeButtonClicked() {
		final LocalNewsDetailActivity localNewsDetailActivity;
		(localNewsDetailActivity = this.activity).distributeClickCount =
				localNewsDetailActivity.distributeClickCount + 1;
		long channelId = this.activity.newsParams.channelId;
		// The reported channel id is forced to 0 for news type 2 or source type 12.
		if (this.activity.newsParams.newsType == 2 || this.activity.sourceType == 12) {
			channelId = 0L;
		}
		DistributeReporter.report(this.activity.newsParams.newsId,
				this.activity.newsParams.distributeId, (byte) 1,
				this.activity.newsParams.contentType,
				this.activity.sourceType, channelId,
				LocalNewsDetailActivity.newsSource);
	}

	@JavascriptInterface
	public void setPageLoadFinish() {
		this.activity.isDetailShown = true;
	}

	@JavascriptInterface
	public void beginRenderHtml() {
		this.activity.runOnUiThread(new RenderStartTask(this));
	}

	@JavascriptInterface
	public void onRenderHtmlFinish() {
		this.activity.renderFinishTime = System.currentTimeMillis();
		// Elapsed render time in milliseconds from renderStartTime to now, narrowed to int.
		this.activity.pendingCount =
				(int) (this.activity.renderFinishTime - this.activity.renderStartTime);
	}

	@JavascriptInterface
	public void onExpressClicked() {
		this.activity.hideKeyboard();
	}

    @JavascriptInterface
    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        // Toggles the soft keyboard only when the input method is not active and the web view
        // still exists.
        if (!imm.isActive() && activity.webView != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	// 0: no network, 1: other network, 2: WiFi
	@JavascriptInterface
	public int isWiFi() {
		final String netType = NetworkUtils.getNetworkType(this.activity);
		// Any non-empty type other than WIFI, compared ignoring case, yields 1.
		int n = 1;
		if (netType == null || netType.length() < 1) {
			n = 0;
		} else if (netType.equalsIgnoreCase("WIFI")) {
			n = 2;
		}
		return n;
	}

	@JavascriptInterface
	public int getNetMode() {
		int n = 1;
		boolean enabled;
		if (NetworkChecker.isMobileNetwork()) {
			// 0 follows the default, 1 is enabled, anything else disabled
			int mode = AppConfig.getNetModeSetting();
			enabled = mode == 0 ? AppConfig.isNetModeDefault() : mode == 1;
		} else {
			enabled = true;
		}
		// Returns 2 when mobile data use is disabled and 1 otherwise, including on non-mobile
		// networks.
		return !enabled ? 2 : n;
	}
}
