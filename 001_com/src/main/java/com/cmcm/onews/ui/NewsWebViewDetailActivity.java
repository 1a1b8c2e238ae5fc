/*
 * Shows a news item's original web page in a WebView and reports how long and how far it was read.
 * onCreate looks up the views and configures the WebView before loadIntentData reads the extras
 * and loads the URL, and the screen finishes when no URL is available. updateProgress smooths a
 * raw percentage into a display value that never goes backwards, and it hides the bar shortly
 * after reaching 100. Pausing reports dwell time, updateReadPercent keeps the furthest scroll
 * depth, and onDestroy reports that percentage.
 */
package com.cmcm.onews.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.cmcm.onews.service.LocalServiceSdk;

import unnamed.ActionBarStyle;
import unnamed.NewsReportTasks;
import unnamed.NewsSdk;
import unnamed.ResourceIds2;

public class NewsWebViewDetailActivity extends NewsBaseActivity{
	public static boolean isSharing = false;
	ONews news; 
	private ONewsScenario scenario; 
	WebView webView=null;
	ProgressBar progressBar;
	/**
	 * Passed into the percent report in onDestroy.
	 */
	int extraCode=0;
	/**
	 * Bound to the main looper; updateProgress sends it message 0 once the display reaches 100.
	 */
	private Handler handler = new WebViewHideHandler(this, Looper.getMainLooper());
	private ProgressState progressState = new ProgressState();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds2.LayoutIds.onews_sdk_inter_weview_detail);
		initViews();
		loadIntentData();

		// Paired with onActivityPaused in onDestroy.
		NewsSdk.INSTAMCE.onActivityResumed(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		isSharing = false;
		NewsSdk.INSTAMCE.getEventBus().register(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Entry type 99 skips the click, news and dwell reports and event bus unregistration.
		if (from != 99) {
			reportClick(2);
			if(pageTracker!=null && news!=null && scenario!=null){
				NewsSdk.INSTAMCE.reportNews(pageTracker.getSeconds(), news, scenario);
				this.reportReadLog();
				pageTracker.reset();	
			}
			NewsSdk.INSTAMCE.getEventBus().unregister(this);
		}
	}
	
	/**
	 * Must run after initViews, since it loads into webView. A missing intent, news or original
	 * URL finishes the screen; extraction exceptions are only logged.
	 */
	private void loadIntentData() {
		Intent intent = getIntent();
		if(intent == null) {
			finish();
		} else {
			try {
				scenario = (ONewsScenario) intent.getParcelableExtra(":scenario");
				news = (ONews) intent.getSerializableExtra(":news");
				from = intent.getIntExtra(":from", 1);
				if(news != null && !TextUtils.isEmpty(news.originalurl())){
					webView.loadUrl(news.originalurl());
				}else{
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void initViews() {
		RelativeLayout actionBar = (RelativeLayout)findViewById(ResourceIds2.ViewIds.rl_actionbar);
		
		if(NewsSdk.INSTAMCE.getActionBarStyle() != null){
			ActionBarStyle style = NewsSdk.INSTAMCE.getActionBarStyle();
			if(style.getBarBackgroundRes()>0){
				actionBar.setBackgroundResource(style.getBarBackgroundRes());
			}else if(style.getBarBackgroundColor()!=0){
				actionBar.setBackgroundColor(style.getBarBackgroundColor());
			}
			if(style.getShareIconRes()>0){
				((ImageView)findViewById(ResourceIds2.ViewIds.rl_share_img)).setBackgroundResource(style.getShareIconRes());;
			}
			
			if(style.getBackIconRes()>0){
				((ImageView)findViewById(ResourceIds2.ViewIds.rl_back_img)).setBackgroundResource(style.getBackIconRes());;
			}
		}
		progressBar = (ProgressBar) findViewById(ResourceIds2.ViewIds.progressbar_Horizontal);
		this.webView = ((WebView) findViewById(ResourceIds2.ViewIds.inter_web));
		WebSettings webSettings = this.webView.getSettings();
		if (webSettings != null) {
			// JavaScript and DOM storage are on, while cross-origin and file-URL access from file
			// pages is switched off on API 17 and up.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
			webSettings.setUseWideViewPort(true);
		    webSettings.setDomStorageEnabled(true);
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		        webSettings.setAllowUniversalAccessFromFileURLs(false);
		        webSettings.setAllowFileAccessFromFileURLs(false);
		    }
			// Pinch zoom stays available, while the on-screen zoom buttons are hidden from API 11.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				webSettings.setDisplayZoomControls(false);
			}
		}
		this.webView.setWebViewClient(new WebViewOverrideClient(this));
		this.webView.setWebChromeClient(new WebViewProgressClient(this));
		
		findViewById(ResourceIds2.ViewIds.rl_back).setOnClickListener(new WebViewRetryClickListener(this));

		findViewById(ResourceIds2.ViewIds.rl_share).setOnClickListener(new WebViewLoadClickListener(this));
		webView.getViewTreeObserver().addOnScrollChangedListener(new WebViewScrollListener(this));
	}
	
	/**
	 *  mock一个进度条的流程
     * 1.如果没有load完成，最多增加0.4的进度，
     * 2.如果load完成了，快速display_progress到100
     */
    private class ProgressState {
        private final int maxValue = 100;
    	private boolean completed = false;
        private int progress = 0;
        /**
         * Highest value shown so far; computeProgress never returns less than this.
         */
        private int displayedProgress = 0;
        public void markComplete() {
            completed = true;
            progress = maxValue;
            displayedProgress = maxValue;
        }
    }
    /**
     * Returns -1 for a non-positive max or a negative progress; otherwise it returns the faked
     * value, capped at max and never below what was already shown.
     */
    private int computeProgress(int progress, int max) {
    	if(max <= 0 || progress < 0){
    		return -1;
    	}
    	int displayProgress = getFakeProgress(progress, max);
    	displayProgress = Math.min(displayProgress, max);
    	if(progressState.displayedProgress > displayProgress){
    		displayProgress = progressState.displayedProgress;
    	}else {
    		progressState.displayedProgress = displayProgress;
		}
    	return displayProgress;
    }
    /**
     * With max 100 the cutoffs are 40 and 33. Progress up to 33 is scaled by 1.2 and capped at 40
     * (30 shows 36), 34 to 50 shows as is, and 51 to 99 is scaled by 1.1 (60 shows 66, 91 gives
     * 100). Moving from 33, shown as 39, to 34 would drop back, which computeProgress prevents by
     * keeping 39.
     */
    private int getFakeProgress(int progress, int max) {
    	int displayProgress = progress;
    	if (progress < max) {
            // 如果没有load完成，最多增加0.4的进度，
    		int maxFakeValue = (int) (max * 0.4);
    		int fake1_1to2_0 = (int) (maxFakeValue / 1.2f);
    		int fake2_0to5_0 = (int) (max * 0.5);
            if (progress <= fake1_1to2_0) {
                displayProgress = (int) (progress * 1.2f);
				displayProgress = Math.min(displayProgress, maxFakeValue);
            } else if (fake1_1to2_0 < progress && progress <= fake2_0to5_0) {
                // 中间段保持原进度
            } else {
                displayProgress = (int) (progress * 1.1f);
            }
        }
    	return displayProgress;
    }
	/**
	 * Ignores any value not above the highest raw progress seen, so once markComplete sets it to
	 * 100 later calls do nothing. When the display reaches 100 or more, message 0 goes to the
	 * handler 100 ms later.
	 */
	void updateProgress(int progress) {
		if (progressState.progress < progress) {
			progressState.progress = progress;			
		} else {
			return;
		}
		int displayedProgress = computeProgress(progress, 100);
		if(displayedProgress<0){
			return;
		}
		progressBar.setProgress(displayedProgress);
		if (displayedProgress >= 100) {
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessageDelayed(msg, 100);
			progressState.markComplete();
		} else {
			if(!progressState.completed){
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	public void share(String url, String txt) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, txt);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		// Same share chooser as the one-page screen: no history below API 23, and a missing
		// handler is only logged.
		if (Build.VERSION.SDK_INT < 23) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		}
		try {
			startActivity(Intent.createChooser(intent, txt));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		if(NewsSdk.INSTAMCE.getHook()!=null &&  NewsSdk.INSTAMCE.getHook().interceptBack(this)){
			return;
		}
		super.onBackPressed();
		exitPage(false);
	}
	
	
	
	final void tryExit() {
		exitPage(true);
	}

	private void exitPage(boolean isToastEnabled) {
		// With true, the SDK hook can cancel the exit. Unlike the one-page screen, the launch
		// intent is started for every entry type whenever the SDK has one.
		if( isToastEnabled && NewsSdk.INSTAMCE.getHook() != null && NewsSdk.INSTAMCE.getHook().interceptBack(this)){
			return;
		}
		if(NewsSdk.INSTAMCE.getLaunchIntent()!=null){
			try {
				startActivity(NewsSdk.INSTAMCE.getLaunchIntent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}
	@Override
    protected void onDestroy() {
		super.onDestroy();
		NewsSdk.INSTAMCE.onActivityPaused(this);
		// 阅读百分比
		if(readPercent <= 0){
			updateReadPercent();
		}
		
		LocalServiceSdk.reportDetailPercent(this,
				news, 
				scenario, 
				NewsOnePageDetailActivity.mapFromType(from), 
				readPercent,
				"", 
				extraCode,
				0, 
				null, 
				null);
		
		
    }
	/**
	 * -1 until the first successful measurement.
	 */
	private int readPercent = -1;
	private void reportReadLog() {
		NewsReportTasks.reportDetailDwell(news, scenario, pageTracker.getSeconds(), NewsOnePageDetailActivity.mapFromType(from), null, null, null);
	}
	/**
	 * 更新阅读百分比
	 */
	final void updateReadPercent() {
		// The read percent is the bottom edge of the visible area over the scaled content height:
		// a content height of 2000 at scale 1.5 is 3000 px, and a 1000 px view scrolled by 500
		// gives 50. It only grows, stops updating at 100 or more, and returns early when the
		// content height is zero.
		if (readPercent >= 100) {
			return;
		}
		
		int contentHeight = webView.getContentHeight();
		float scale = webView.getScale();

		int webViewHeight = webView.getHeight();
		int currentScrollY = webView.getScrollY();

		float contentHeightInPixels = contentHeight * scale;
		float webViewBottom = (webViewHeight + currentScrollY);

		if (contentHeightInPixels == 0) {
			return;
		}
		int readPercent2 = (int) (100 * webViewBottom / contentHeightInPixels);
		if (readPercent < readPercent2) {
			if (readPercent == 100) {
				if (progressState.progress < 80) {
					readPercent = progressState.progress;
				}
			} else {
				readPercent = readPercent2;
			}
			
		}
	}

}
