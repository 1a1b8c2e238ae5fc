/*
 * Shows one news item in a native detail screen. It reads the news and scenario from the launching
 * intent, then hosts a DetailFragment in the content container when the item already has a body or
 * any network is connected; otherwise it shows a no-network or loading panel. While resumed it is
 * registered on the SDK event bus, and logEvent routes incoming events to the action bar
 * animation, URL opening, scroll tracking, error panels, font button visibility or the fragment.
 * Pausing reports click and dwell time, and leaving may start the SDK's launch intent depending on
 * the entry type kept in fromType.
 */
package com.cmcm.onews.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.cmcm.onews.ui.wave.NewsItemRootLayout;
import com.cmcm.onews.ui.widget.MareriaProgressBar;

import unnamed.ActionBarAnimEvent;
import unnamed.ActionBarStyle;
import unnamed.Act2Report;
import unnamed.ConfigPrefs;
import unnamed.ContentIdErrorEvent;
import unnamed.DetailFragment;
import unnamed.FontButtonHideEvent;
import unnamed.Log2;
import unnamed.NetworkUtils;
import unnamed.NewsReportTasks;
import unnamed.NewsSdk;
import unnamed.NotificationReport;
import unnamed.OpenUrlEvent;
import unnamed.TrackReporter;
import unnamed.RelatedNewsShownEvent;
import unnamed.ResourceIds2;
import unnamed.ScrollPositionEvent;
import unnamed.BaseEvent;

public class NewsOnePageDetailActivity extends NewsBaseActivity {

	/**
	 * Cleared on each resume; it is static, so it is shared by every instance of this screen.
	 */
	public static boolean isSharing = false;
	/**
	 * Entry type read from the :from extra in onCreate; it is static, so the most recent onCreate
	 * sets it for all instances. 4 triggers push reports, 99 skips pause reporting, and
	 * mapFromType turns it into a report code.
	 */
	public static int fromType = 1;
	ONewsScenario scenario; 
	ONews news;
	/**
	 * Set only when the screen was opened through openRelated; passed to the fragment and to the
	 * dwell report.
	 */
	private String relatedContentId;
	private String relatedUpack;
	
	ImageView shadow;//顶部的阴影
	private RelativeLayout actionBar; //顶部actionBar
	private LinearLayout fontButton; //字体按钮
	private FrameLayout contentContainer; 

	// 没有网络相关的layout

	private RelativeLayout noNetRoot;
	private LinearLayout loadingLayout;
	private LinearLayout noNetLayout;
	private RelativeLayout contentIdErrorLayout;
	private ImageView noNetImage;
	private MareriaProgressBar progressBar;
	private TextView contentIdText;

	/**
	 * Filled only when the news-id display is enabled in ConfigPrefs.
	 */
	String contentId;
	private NewsItemRootLayout refreshButton;
	/**
	 * Set true by animateActionBar once it acts on a status.
	 */
	boolean isAnimating = false;
	/**
	 * Tracks whether the action bar sits at its resting position, so a repeated hide or show
	 * request starts no second animation.
	 */
	private boolean actionBarShown = true;
	/**
	 * Last position delivered by a ScrollPositionEvent.
	 */
	int scrollPosition = 0;
	private FragmentManager fragmentManager;
	private DetailFragment detailFragment; //内容的fragment
	
	private String extraInfo;

	/**
	 * Packs news, scenario, local state, list position and entry type into a fresh intent. A null
	 * context, news or scenario only logs an error and starts nothing.
	 */
	public static void launch(Activity context, ONews news, ONewsScenario scenario, int localState, int index, int fromType) {
		if (context == null || news == null || scenario == null) {
            Log2.error("\u4eceDEBUG\u8bbe\u7f6e\u9875\u9762\u8fdb\u6765 \u5d29\u6e83\u4e86 \u6709\u7a7a\u6307\u9488\u5f02\u5e38");
			return;
		}
		Intent intent = new Intent(context, NewsOnePageDetailActivity.class);
		intent.putExtra(":news", news);
		intent.putExtra(":scenario", scenario);
		intent.putExtra(":localstate", localState);
		intent.putExtra(":position", index);
		intent.putExtra(":from", fromType);
		context.startActivity(intent);
	}

	/**
	 * Replaces this screen with a new instance for a related item. This one finishes first, then
	 * the new one starts with entry type 5 and the related content id and upack, which reach the
	 * fragment and the dwell report. Nothing happens when news or scenario is null or the content
	 * id is empty.
	 */
	public void openRelated(ONews news, ONewsScenario scenario, String recommendContentId, String recommendUpack){
		if(news == null || scenario == null || TextUtils.isEmpty(recommendContentId)){
			return; 
		}
		finish();

		// The SDK's enter animations are applied only when a style exists and both resource ids
		// are zero or higher.
		if(NewsSdk.INSTAMCE.getActionBarStyle() != null && NewsSdk.INSTAMCE.getActionBarStyle().getEnterAnimIn() >= 0 && NewsSdk.INSTAMCE.getActionBarStyle().getEnterAnimOut() >= 0){
			overridePendingTransition(NewsSdk.INSTAMCE.getActionBarStyle().getEnterAnimIn(), NewsSdk.INSTAMCE.getActionBarStyle().getEnterAnimOut());
		}
		
		// Any failure to start the new screen is logged and swallowed, so this screen ends up
		// finished anyway.
		try{
			Intent intent = new Intent(
					NewsSdk.INSTAMCE.getContext(),
					NewsOnePageDetailActivity.class);
			intent.putExtra(":news", news);
			intent.putExtra(":scenario", scenario);
			
			intent.putExtra(":related_contentid", recommendContentId);
			intent.putExtra(":related_upack", recommendUpack);
			intent.putExtra(":from", 5);
			startActivity(intent);
			Log2.info("\u6253\u5f00\u4e00\u4e2a\u5173\u8054\u65b0\u95fb");
		} catch (Exception e) {
			Log2.info("\u6253\u5f00\u5173\u8054\u65b0\u95fb\u51fa\u9519\u4e86");
			e.printStackTrace();
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceIds2.LayoutIds.onews__activity_onepage_detail);
		
		Intent intent = getIntent();
		
		if(intent==null){
			finish();
			return;
		}
		
		// 读取extra时如果intent数据无法解析会抛出异常
		try{
			getIntent().getStringExtra("SecurityCheck");
		}catch (Exception e){
			finish();
			return ;
		}
		// Extraction failures are swallowed here; the null check below then finishes the screen
		// when news or scenario did not arrive.
		try {
			scenario = (ONewsScenario) intent.getParcelableExtra(":scenario");
			news = (ONews) intent.getSerializableExtra(":news");
			fromType = intent.getIntExtra(":from", 1);

			relatedContentId = intent.getStringExtra(":related_contentid"); //打开一个关联新闻的时候传过来的id 
			relatedUpack = intent.getStringExtra(":related_upack");
			

			// Entry type 4 reports the click with the :pushid extra, and an app entry, before any
			// view exists.
			if(fromType == 4){
				String pushid = intent.getStringExtra(":pushid");//接受通知上报参数

				reportPushClick(pushid, news.contentid());
				NewsOnePageDetailActivity.reportAppEntry();
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (news == null || scenario == null){
			finish();
			return;
		}
		// initViews must run first, since loadContent and initToast use the views it looks up.
		initViews();
		loadContent(false);
		initToast();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void initViews() {
		fragmentManager = getSupportFragmentManager();
		shadow = (ImageView) findViewById(ResourceIds2.ViewIds.shadow);
		
		actionBar = (RelativeLayout) findViewById(ResourceIds2.ViewIds.rl_actionbar);
		// A background resource id above zero wins over a non-zero color; each icon override
		// applies only to a positive resource id.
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
		
			if(style.getFontIconRes()>0){
				((ImageView)findViewById(ResourceIds2.ViewIds.rl_font_img)).setBackgroundResource(style.getFontIconRes());;
			}
		}
		fontButton = (LinearLayout)findViewById(ResourceIds2.ViewIds.rl_font);
		contentContainer = (FrameLayout)findViewById(ResourceIds2.ViewIds.content_fragment);
		noNetRoot = (RelativeLayout) findViewById(ResourceIds2.ViewIds.rl_no_net_root);
		loadingLayout = (LinearLayout) findViewById(ResourceIds2.ViewIds.ll_loading);
		noNetLayout = (LinearLayout) findViewById(ResourceIds2.ViewIds.ll_no_net);
		contentIdErrorLayout = (RelativeLayout) findViewById(ResourceIds2.ViewIds.rl_contentid_error);

		noNetImage = (ImageView) findViewById(ResourceIds2.ViewIds.iv_no_net);
		progressBar = (MareriaProgressBar) findViewById(ResourceIds2.ViewIds.progress);
		contentIdText = (TextView) findViewById(ResourceIds2.ViewIds.tv_content_id);
		refreshButton = (NewsItemRootLayout) findViewById(ResourceIds2.ViewIds.news_button_refresh);

		findViewById(ResourceIds2.ViewIds.rl_back).setOnClickListener(new OnePageRetryClickListener(this));
		fontButton.setOnClickListener(new OnePageDebugClickListener(this));

		findViewById(ResourceIds2.ViewIds.rl_share).setOnClickListener(new OnePageLoadClickListener(this));

		refreshButton.setOnClickListener(new OnePageToggleClickListener(this));

		// The news-id row is shown and made clickable only when this setting is on.
		if(ConfigPrefs.getInstance().isShowNewsIdEnabled()){
			findViewById(ResourceIds2.ViewIds.rl_result).setVisibility(View.VISIBLE);
			if (news != null){
				contentId = news.contentid();
				contentIdText.setText(contentId);
			}
			findViewById(ResourceIds2.ViewIds.rl_result).setOnClickListener(new OnePageDebugResultClickListener(this));
		}
		
		findViewById(ResourceIds2.ViewIds.news_button_back).setOnClickListener(new OnePageReloadClickListener(this));
	}
	/**
	 * Chooses between content and the offline panel: a stored body or any connected network shows
	 * the fragment. Offline with withToast shows the spinner and posts OnePageUpdateRunnable after
	 * 500 ms on a Handler bound to the calling thread; offline without it simply shows the
	 * no-network panel.
	 */
	void loadContent(boolean withToast) {
		if(!TextUtils.isEmpty(news.body())){
			contentContainer.setVisibility(View.VISIBLE);
			noNetRoot.setVisibility(View.GONE);
			showDetailFragment();
		}else if(NetworkUtils.isAnyNetworkConnected(this)){
			contentContainer.setVisibility(View.VISIBLE);
			noNetRoot.setVisibility(View.GONE);
			showDetailFragment();
		}
		else {
			if(withToast){
				showLoadingState();
				new Handler().postDelayed(new OnePageUpdateRunnable(this), 500);

			}else {
				noNetRoot.setVisibility(View.VISIBLE);
				contentContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The transaction adds rather than replaces, so each call puts one more DetailFragment, tagged
	 * with the class's simple name, into the container.
	 */
	void showDetailFragment() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		detailFragment = DetailFragment.newInstance(news, scenario,fromType, relatedContentId, relatedUpack);
		ft.add(ResourceIds2.ViewIds.content_fragment, detailFragment, DetailFragment.class.getSimpleName());
		ft.commit();
	}
	
	@Override
	protected void logEvent(BaseEvent event) {
		super.logEvent(event);
		// Events that arrive after finishing has begun are ignored, once the base class has seen
		// them.
		if(isFinishing()){
			return;
		}
		if(event instanceof ActionBarAnimEvent){
			// The animation targets the first fragment the manager holds, which must be a
			// DetailFragment; the event's action is narrowed to a byte for animateActionBar.
			animateActionBar(((DetailFragment) fragmentManager.getFragments().get(0)).getRootLayout(), (byte) ((ActionBarAnimEvent)event).getAction());
		} else if (event instanceof OpenUrlEvent) {
			openUrl(((OpenUrlEvent)event).getUrl());
		}else if(event instanceof  ScrollPositionEvent){
			this.scrollPosition  = ((ScrollPositionEvent)event).getPosition();
		}else if(event instanceof ContentIdErrorEvent){
			// A bad content id shows the error panel when online or the no-network panel when
			// offline, and hides the content either way.
			if (NetworkUtils.isAnyNetworkConnected(this)) {
				contentIdErrorLayout.setVisibility(View.VISIBLE);
			}
			else {
				noNetRoot.setVisibility(View.VISIBLE);
			}
			contentContainer.setVisibility(View.GONE);
			Log2.error("\u6ce8\u610f\uff1a\u6536\u5230\u4e00\u4e2a\u9519\u8befContentid");
		}else if(event instanceof RelatedNewsShownEvent){
			if(detailFragment!=null){
				detailFragment.markRelatedNewsShown(((RelatedNewsShownEvent)event).getNews());				
			}
		}else if(event instanceof FontButtonHideEvent){
			if(((FontButtonHideEvent)event).isHidden()){
				fontButton.setVisibility(View.INVISIBLE);				
			}else{
				fontButton.setVisibility(View.VISIBLE);
			}
		}else{
			// Any other event type is forwarded to the fragment once it exists.
			if(detailFragment != null){
				detailFragment.handleEvent(event);				
			}
		}
	}

	/**
	 * Puts the offline panel into its loading look: the retry button gets its disabled background,
	 * the no-network text stays laid out but hidden, and the spinner starts.
	 */
	private void showLoadingState() {
		refreshButton.setBackgroundResource(ResourceIds2.DrawableIds.onews_sdk_btn_try_disable);
		noNetRoot.setVisibility(View.VISIBLE);
		noNetLayout.setVisibility(View.INVISIBLE);
		noNetImage.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		progressBar.startAnim();
	}

	/**
	 * Reverses showLoadingState and also hides the content container.
	 */
	final void showNoNetState() {
		noNetLayout.setVisibility(View.VISIBLE);
		noNetImage.setVisibility(View.VISIBLE);
		progressBar.stopAnim();
		loadingLayout.setVisibility(View.GONE);
		refreshButton.setBackgroundResource(ResourceIds2.DrawableIds.onews_sdk_btn_try);
		contentContainer.setVisibility(View.GONE);
	}

	/**
	 * Hands the URL to any app that can view it; a parse failure or missing handler is only
	 * logged.
	 */
	public void openUrl(String url){
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Status 1 slides the bar up by its own height and hides the shadow; status 2 slides it back
	 * from minus its height to zero. Each slide runs 300 ms with accelerate-decelerate easing,
	 * e.g. a 150 px bar moves from 0 to -150. A request that matches the current state returns
	 * before isAnimating is set.
	 */
	public void animateActionBar(View view, byte status) {
		if(view!=null && actionBar!=null){

			float[] value = new float[2];
			View toAnim = actionBar;
			Log2.error("mIsAnim ---->" + isAnimating);
			switch (status) {
			case 1:
				if (actionBarShown) {
					value[0] = 0;
					value[1] = -actionBar.getHeight();
					shadow.setVisibility(View.GONE);
					actionBarShown = false;
					Log2.error("onScrollUp ---->3");
					ObjectAnimator inhideanim = ObjectAnimator.ofFloat(toAnim,
							"translationY", value);
					inhideanim.setInterpolator(new AccelerateDecelerateInterpolator());
					inhideanim.setDuration(300);
					inhideanim.start();
					
					inhideanim.addListener(new OnePageAnimatorResetListener(this));
				} else {
					return;
				}
				break;
			case 2:
				if (actionBarShown == false) {
					value[0] = -actionBar.getHeight();
					value[1] = 0;
					
					actionBarShown = true;
					Log2.error("onScrollDown ---->3");
					ObjectAnimator inhideanim = ObjectAnimator.ofFloat(toAnim,
							"translationY", value);
					inhideanim.setInterpolator(new AccelerateDecelerateInterpolator());
					inhideanim.setDuration(300);
					inhideanim.start();
					
					inhideanim.addListener(new OnePageAnimatorShowListener(this));
				} else {
					return;
				}
				break;
			default:
				break;
			}
			isAnimating = true;
		}
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled, and only while font editing is enabled in ConfigPrefs.
		if(!ConfigPrefs.getInstance().isFontEditEnabled()){
			return;
		}
		switch (requestCode) {
		case 1:
			handleResult(data);
			break;
		default:
			break;

		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isSharing = false;
		// Registration happens on every resume, while onPause unregisters only for entries other
		// than 99.
		NewsSdk.INSTAMCE.getEventBus().register(this);
	}

	@Override
	public void onBackPressed() {
		// The SDK hook may consume back; otherwise the default back handling runs before exitPage.
		if( NewsSdk.INSTAMCE.getHook()!=null && NewsSdk.INSTAMCE.getHook().interceptBack(this)){
			return ;
		}
		super.onBackPressed();
		exitPage(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Entry type 99 skips the click report, the dwell report and event bus unregistration.
		if (fromType != 99) {
			reportClick(2);
			if(pageTracker!=null && news!=null && scenario!=null){
				// Dwell seconds are reported before the tracker is reset, so each pause reports
				// only the time since the last reset.
				this.reportReadLog();
				pageTracker.reset();
			}
			NewsSdk.INSTAMCE.getEventBus().unregister(this);
		}
	}

	final void retry() {
		// Passes true, so on this path the SDK hook can still cancel the exit.
		exitPage(true);
	}

	/**
	 * With isToastEnabled, the back interceptor can cancel the exit. Entries other than 1, 5 and
	 * 99 start the launch intent before finishing, and only when one is set.
	 */
	private void exitPage(boolean isToastEnabled) {
		if( isToastEnabled && NewsSdk.INSTAMCE.getHook() != null && NewsSdk.INSTAMCE.getHook().interceptBack(this)){
			return;
		}
		if (1 != fromType && 99 != fromType && 5 != fromType) {
			if(NewsSdk.INSTAMCE.getLaunchIntent()!=null){
				try {
					startActivity(NewsSdk.INSTAMCE.getLaunchIntent());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Reads the string extra named data and applies it as the font style of the first fragment the
	 * manager holds.
	 */
	private void handleResult(Intent data) {
		if(data != null){
			Bundle b = data.getExtras();
			String result = b.getString("data");
			Log2.debug("result data---->" + result);
			List<android.support.v4.app.Fragment> list = fragmentManager.getFragments();
			((DetailFragment)list.get(0)).setFontStyle(result);
		}

	}

	/**
	 * Offers url and txt to a chooser titled txt. Below API 23 the share target is launched with
	 * no history, and a missing handler is only logged.
	 */
	public void share(String url, String txt) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, txt);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		if (Build.VERSION.SDK_INT < 23) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		}
		try {
			startActivity(Intent.createChooser(intent, txt));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void initToast() {
		toastLayout = (RelativeLayout) findViewById(ResourceIds2.ViewIds.news_toast_bottom);
		toastText = (TextView) findViewById(ResourceIds2.ViewIds.news_bottom_toast_text);
		// Keyframes 1, 1, 1, 1, 0 are spread evenly over the animator's duration, so the toast
		// stays opaque for the first three quarters and fades out in the last quarter.
		toastAnimator = ObjectAnimator.ofFloat(toastLayout, "alpha", 1.0f,1.0f,1.0f,1.0f, 0.0f);

	}
	//显示底部 toast
	public void showToast2(String txt) {
		// Posting to the UI thread lets callers on any thread show the toast.
		runOnUiThread(new OnePageLoadUrlRunnable(this, txt));
	}
	

	/**
	 * Uses the tracker's seconds, so pageTracker must be non-null; onPause checks that before
	 * calling.
	 */
	private void reportReadLog() {
		NewsReportTasks.reportDetailDwell(news, scenario, pageTracker.getSeconds(), NewsOnePageDetailActivity.mapFromType(fromType),extraInfo,relatedContentId,relatedUpack);
	}
   
	/**
	 * Maps entry types to report codes: 1 gives 0, 4 gives 4, 5 gives 3, and any other value, such
	 * as 99, gives 0.
	 */
	public static int mapFromType(int from) {
		int froms = 0;
		if (from == 1) {
			froms = 0;
		} else if (from == 4) {
			froms = 4;
		} else if(from == 5){
			froms = 3;
		}
		return froms;
	}
	
	public int getScrollPosition() {
		return scrollPosition;
	}

	public int getPageProgress() {
		// Seconds counted by the page tracker, or 0 when there is none.
		return pageTracker != null ? pageTracker.getSeconds() : 0;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setCtype(String ctype) {
		// Ignored when no news was loaded.
		if (null != news) {
			news.ctype(ctype);
		}
	}

	/**
	 * 上报点击使用PushReport和NotificationReport
	 */
	private void reportPushClick(String pushid, String newsid) {
		// Sends the push tracking report and a notification report with action 2 and the click
		// time in whole Unix seconds; any exception is logged and swallowed.
		try {
			new TrackReporter(this, pushid).send(TrackReporter.codeTwo);
			new NotificationReport().setAction(2).setNewsId(newsid)
					.setClickTime((int) (System.currentTimeMillis() / 1000))
					.report();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void reportAppEntry() {
		// Records an app entry with source 3; onCreate calls it only for entry type 4.
		Act2Report report = new Act2Report();
		report.setSource(3);
		report.report();
		Log2.trace("\u4ece\u901a\u77e5\u680f\u8fdb\u5165app report");
	}
}
