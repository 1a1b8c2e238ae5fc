/*
 * Shows one news article in a WebView that first loads a local HTML template and is then filled by
 * calling named page functions through javascript: URLs. The static launch methods pack a NewsItem
 * into Intent extras and keep the surrounding list in static fields. readIntent unpacks the extras
 * into a NewsParams and picks a session. loadNewsContent then either renders the cached detail
 * JSON straight into the page or queues a network request. onResume stamps the start time, onPause
 * asks the page for its read rates, and onStop sends the detail and read reports and then clears
 * the per-visit counters. Listeners and callbacks are built with this activity and call back into
 * its package-private members.
 */
package com.news.newssdk.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.news.R;
import com.news.common.concurrent.MainThreadExecutor;
import com.news.common.net.NewsRequest;
import com.news.common.net.RequestQueue;
import com.news.common.util.NetworkUtils;
import com.news.config.AppConfig;
import com.news.core.AppInfoProvider;
import com.news.core.NewsManager;
import com.news.core.NewsReporter;
import com.news.core.NewsSession;
import com.news.model.DistributeReporter;
import com.news.model.NewsItem;
import com.news.model.NewsPullType;
import com.news.newssdk.service.ReportService;
import com.news.newssdk.service.ServiceUtils;
import com.news.newssdk.ui.DetailWebview;
import com.news.newssdk.ui.NewsListEmptyView;
import com.news.newssdk.ui.ViewAnimHelper;
import com.news.newssdk.ui.sliding.SwipeBackLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Registered as the listener of the title-bar animation in animateTitleBar; of its four callbacks
 * a to d, only b does any work.
 */
public class LocalNewsDetailActivity extends BaseActivity implements com.a.a.b_2 {
	private View webViewContainer;
	ProgressBar progressBar;
	TextView commentCountView;
	ImageView storeImageView;
	/**
	 * Height that getContentReadPercent treats as the amount of content already shown, in the same
	 * units as the scaled content height.
	 */
	int viewHeight;
	private final int modeNone = 0;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	String reportFieldA;
	String reportFieldB;
	boolean storeInProgress = false;
	NewsParams newsParams;
	/**
	 * While true, animateTitleBar returns without animating.
	 */
	boolean animationLocked = false;
	/**
	 * Guards loadNewsContent: a load starts only from IDLE, so reload and onNewIntent put it back
	 * to IDLE first.
	 */
	private LoadState loadState = LoadState.IDLE;
	/**
	 * Request id kept so that onDestroy can cancel an outstanding detail request.
	 */
	private int loadTaskId;
	/**
	 * Set when a title animation starts and cleared in b, so a second animation cannot start while
	 * one is running.
	 */
	boolean isAnimating = false;
	/**
	 * Tracks whether the title bar is shown; animateTitleBar flips it at the start of the
	 * animation, not at its end.
	 */
	boolean titleVisible = true;
	RelativeLayout titleTopLayout;
	/**
	 * Names of functions defined in the detail HTML page; buildJsCall turns them into javascript:
	 * URLs that the WebView runs.
	 */
	private static final String renderHtmlCallback = "__newsapp_callback_renderhtml";
	private static final String readFinishRateCallback = "__newsapp_callback_read_finish_rate";
	private static final String readDeepRateCallback = "__newsapp_callback_read_deep_rate";
	private static final String setFontSizeCallback = "__newsapp_callback_set_font_size";
	DetailWebview webView;
	private JSInterface jsInterface = null;
	private LayoutInflater layoutInflater;
	private static final String isPosCallback = "__newsapp_callback_ispos";
	private static final String scrollTopLaterCallback = "__newsapp_callback_detail_scrolltop_later";
	private static final String jumpCommentWriteCallback = "__newsapp_callback_jumpcommentwrite";
	private static final String jumpCommentWrite2Callback = "__newsapp_callback_jumpcommentwrite2";
	private static final String jumpCommentListCallback = "__newsapp_callback_jumpcommentlist";
	private static final String posYCallback = "__newsapp_callback_posy";
	private static final String contentHeightCallback = "__newsapp_callback_content_height";
	/**
	 * Static so the launch methods can hand the list to the new instance without putting it in the
	 * Intent; it is replaced only when a non-empty list is given, so otherwise the previous list
	 * stays.
	 */
	static List newsList = null;
	/**
	 * These counters and flags go into every detail report and are reset to zero at the end of
	 * onStop, so each visit starts from zero.
	 */
	int reportTimesA;
	int reportTimesB;
	int reportTimesC;
	byte reportFlagA;
	byte reportFlagB;
	byte reportFlagC;
	int reportCodeB;
	long pendingTimeA;
	long pendingTimeB;
	/**
	 * Lower bound for the viewport bottom in getReadPercent, so the percentage does not shrink
	 * when the user scrolls back up.
	 */
	float maxScrollY;
	long lastEventTime;
	/**
	 * Source code used in reports; readIntent sets it to the launch source, or to 12 for a
	 * notification launch that is not from source 2.
	 */
	short sourceType;
	private static final byte codeOne = 1;
	private static final byte codeTwo = 2;
	private static final byte codeThree = 3;
	private static final byte codeFour = 4;
	private static final byte stateOne = 1;
	private static final byte stateTwo = 2;
	int reportScene;
	int pendingCount;
	/**
	 * Last detail JSON rendered from the cache; it is static and so is shared by every instance.
	 */
	private static String newsJson = null;
	NewsSession newsStore = null;
	String refType = "unknow";
	String navDirection = "next";
	static String newsSource = "";
	private static final String logHtmlCallback = "__newsapp_callback_log_html";
	private static final String refreshCommentCountCallback = "__newsapp_callback_refresh_commont_count";
	TextView toTopView;
	String listType = "list";
	long lastSaveTime = 0;
	private static final int delayShortMillis = 500;
	private static final String extraFrom = "from";
	private static final String extraNewsTitle = "news_title";
	private static final String extraStrId = "str_id";
	private static final String extraType = "type";
	private static final String extraCategary = "categary";
	private static final String extraCategaryId = "categary_id";
	private static final String extraRankType = "rank_type";
	private static final String extraShowType = "show_type";
	private static final String extraChannelId = "channel_id";
	private static final String extraNewsPosition = "news_position";
	private static final String extraIsStored = "isStored";
	private static final String extraImgUrl = "img_url";
	private static final String extraSourceUrl = "source_url";
	private static final String extraImgUrls = "img_urls";
	int lastCommentCount;
	private static final int timeoutMillis = 5000;
	boolean isDetailShown = false;
	private NewsListEmptyView emptyView = null;
	public static final String isFromFlip = "is_from_flip";
	public static final String isFromNotifation = "is_from_notifation";
	/**
	 * Set by the launch methods before the Intent is sent; readIntent reads it when choosing
	 * sourceType.
	 */
	private static boolean fromNotificationFlag = false;
	private static final short zeroShort = 0;
	private int reportStopCode;
	private static final long zeroLong = 0;
	private static final short typeTwo = 2;
	private static final String statsPageName = "newsapp_detail";
	/**
	 * Static page counters; onCreate and onStop reset them, and onStop sends them as
	 * "current/total" when both are positive.
	 */
	public static int currentPage = 0;
	public static int totalPages = 0;
	public static final int valueOne= 1;
	private static final String newsBaseUrl = "http://news.example/news/";
	Timer refreshTimer;
	Handler handler = new RefreshHandler(this); 
	/**
	 * Wall-clock seconds taken in onResume; onStop subtracts it to get stayDuration.
	 */
	private long startTimeSec;
	long stayDuration;
	long openTimeMillis;
	Toast toast;
	private View leftLayout;
	private LinearLayout middleLayout;
	private LinearLayout rightLayout;
	private View rightReportLayout;
	View netErrorView;
	View storeLayout;
	String newsUrl;
	
	/**
	 * Variant used for stored items: it also passes isStored and does not put source_url. It
	 * returns silently when the context, the item or its id is missing.
	 */
	public static void launch(final Context context, final NewsItem newsItem,
			List list, final short from, boolean newFromNotification,
			final boolean isStored) {
		if (context == null || newsItem == null
				|| TextUtils.isEmpty(newsItem.getId())) {
			return;
		}
		// Copies the list, so later changes by the caller do not change the list seen by the
		// detail page.
		if (null != list && list.size() > 0) {
			newsList = new ArrayList();
			newsList.addAll(list);
		}
		fromNotificationFlag = newFromNotification;
		newsSource = newsItem.getSource();
		NewsSession newsSession = NewsManager.getInstance().getSession(from,
				AppInfoProvider.getDefault());
		// Source 2 and notification launches record the item as the session's push news id.
		if (from == typeTwo || newFromNotification) {
			newsSession.setPushNewsId(newsItem.getId());
		}
		String categary = context.getResources().getString(R.string.notifation_cate_name);
		if (null != newsSession.getCategory()) {
			categary = newsSession.getCategory().getName();
		}
		Intent intent = new Intent();
		intent.putExtra(extraNewsTitle, newsItem.getTitle());
		intent.putExtra(extraStrId, newsItem.getId());
		intent.putExtra(extraType, newsItem.getCategoryId());
		intent.putExtra(extraFrom, from);
		intent.putExtra(extraCategary, "收藏");
		intent.putExtra(extraCategaryId, newsItem.getCategoryId());
		intent.putExtra(extraRankType, newsItem.getRankType());
		intent.putExtra(extraShowType, newsItem.getShowType());
		intent.putExtra(extraChannelId, newsItem.getChannelId());
		intent.putExtra(extraIsStored, isStored);
		// The first image becomes img_url; all images are also joined below, each followed by ';',
		// so [a, b] gives "a;b;".
		if (newsItem.getImageUrls() != null && newsItem.getImageUrls().size() > 0) {
			intent.putExtra(extraImgUrl, (String) newsItem.getImageUrls().get(0));
		}

		if (newsItem.getImageUrls() != null && newsItem.getImageUrls().size() > 0) {
			StringBuilder builder = new StringBuilder("");
			for (int i = 0; i < newsItem.getImageUrls().size(); i++) {
				builder.append((String) newsItem.getImageUrls().get(i)).append(";");
			}
			intent.putExtra(extraImgUrls, builder.toString());
		}
		// indexOf gives -1 when the item is not in the list; readIntent then reads position -1.
		if (newsList != null) {
			intent.putExtra(extraNewsPosition, newsList.indexOf(newsItem));
		}
		// NEW_TASK allows starting from a context that is not an activity; CLEAR_TOP removes
		// activities above an existing instance in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, LocalNewsDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Usual entry point: the category extra is the session category's name, falling back to the
	 * notification category string, and source_url is passed on.
	 */
	public static void launch(final Context context, final NewsItem newsItem,
			List list, final short from, boolean newFromNotification) {
		if (context == null || newsItem == null
				|| TextUtils.isEmpty(newsItem.getId())) {
			return;
		}
		if (null != list && list.size() > 0) {
			newsList = new ArrayList();
			newsList.addAll(list);
		}
		fromNotificationFlag = newFromNotification;
		newsSource = newsItem.getSource();
		NewsSession newsSession = NewsManager.getInstance().getSession(from,
				AppInfoProvider.getDefault());
		if (from == typeTwo || newFromNotification) {
			newsSession.setPushNewsId(newsItem.getId());
		}
		String strNotifationCategary = context.getResources().getString(R.string.notifation_cate_name);
		String strCategary = strNotifationCategary;
		if (null != newsSession.getCategory()) {
			strCategary = newsSession.getCategory().getName();
		}
		Intent intent = new Intent();
		intent.putExtra(extraNewsTitle, newsItem.getTitle());
		intent.putExtra(extraStrId, newsItem.getId());
		intent.putExtra(extraType, newsItem.getCategoryId());
		intent.putExtra(extraFrom, from);
		intent.putExtra(extraCategary, strCategary);
		intent.putExtra(extraCategaryId, newsItem.getCategoryId());
		intent.putExtra(extraRankType, newsItem.getRankType());
		intent.putExtra(extraShowType, newsItem.getShowType());
		intent.putExtra(extraChannelId, newsItem.getChannelId());
		intent.putExtra(extraSourceUrl, newsItem.getSourceUrl());
		if (newsItem.getImageUrls() != null && newsItem.getImageUrls().size() > 0) {
			intent.putExtra(extraImgUrl, (String) newsItem.getImageUrls().get(0));
		}
		if (newsItem.getImageUrls() != null && newsItem.getImageUrls().size() > 0) {
			StringBuilder builder = new StringBuilder("");
			for (int i = 0; i < newsItem.getImageUrls().size(); i++) {
				builder.append((String) newsItem.getImageUrls().get(i)).append(";");
			}
			intent.putExtra(extraImgUrls, builder.toString());
		}
		if (newsList != null) {
			intent.putExtra(extraNewsPosition, newsList.indexOf(newsItem));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, LocalNewsDetailActivity.class);
		context.startActivity(intent);
	}

	public static void launchDefault(Context context, NewsItem newsItem,
			List newsList, short from) {
		launch(context, newsItem, newsList, from, false);
	}

	/**
	 * Detects whether the service runs by its class name as a string, so this string must match
	 * ReportService's name if that class moves.
	 */
	private void ensureReportService() {
		if (!ServiceUtils
				.isServiceRunning(this, "com.news.newssdk.service.ReportService")) {
			// Logs an event before starting the service.
			com.cm.kinfoc.x.a().b("hot_act_s", "");
			startService(new Intent(this, ReportService.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_card_detail_webview);
		// Must run before initViews, which reads newsParams.isStored to pick the store icon.
		readIntent(getIntent());
		overridePendingTransition(R.anim.slide_right_in_fast,
				R.anim.slide_left_out);
		initViews();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ensureReportService();
		openTimeMillis = System.currentTimeMillis();
		// Resets the static page counters that a previous detail page may have left behind.
		currentPage = 0;
		totalPages = 0;
		// Plays the scroll guide only once, the first time this page is opened; the flag is saved
		// at once.
		if (!AppConfig.isScrollGuideShown()) {
			scheduleInit();
			AppConfig.setScrollGuideShown(true);
		}
	}

	/**
	 * Receivers are registered here and unregistered in onStop, so the two calls always come in
	 * pairs.
	 */
	@Override
	protected void onStart() {
		registerReceivers();
		super.onStart();
	}

	@Override
	public void startActivity(Intent paramIntent) {
		super.startActivity(paramIntent);
	}

	/**
	 * Reuses this instance for a new article: the new Intent is read and loadState is reset,
	 * because a FINISHED state would otherwise make loadNewsContent skip the load.
	 */
	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		setIntent(paramIntent);
		readIntent(paramIntent);
		if (this.webView != null) {
			this.loadState = LoadState.IDLE;
			loadNewsContent();
		}
	}

	/**
	 * Each missing extra falls back to 0, false or null. An invalid result finishes the activity;
	 * otherwise it picks the session and sourceType and may start loading more list items.
	 */
	private void readIntent(Intent paramIntent) {
		if (paramIntent != null) {
			this.newsParams = new NewsParams(this);
			this.newsParams.title = paramIntent.getStringExtra(extraNewsTitle);
			this.newsParams.from = paramIntent.getShortExtra(extraFrom,
					zeroShort);
			this.newsParams.newsId = paramIntent.getStringExtra(extraStrId);
			this.newsParams.type = paramIntent.getLongExtra(extraType,
					zeroLong);
			this.newsParams.category = paramIntent.getStringExtra(extraCategary);
			this.newsParams.categoryId = paramIntent.getLongExtra(extraCategaryId,
					zeroLong);
			this.newsParams.rankType = paramIntent.getStringExtra(extraRankType);
			this.newsParams.showType = paramIntent.getStringExtra(extraShowType);
			this.newsParams.channelId = paramIntent.getLongExtra(extraChannelId,
					zeroLong);
			this.newsParams.sourceUrl = paramIntent.getStringExtra(extraSourceUrl);
			this.newsParams.position = paramIntent.getIntExtra(extraNewsPosition,
					0);
			this.newsParams.isFromFlip = paramIntent.getBooleanExtra(isFromFlip,
					false);
			this.newsParams.isStored = paramIntent.getBooleanExtra(
					extraIsStored, false);
			// Stored state also comes from AppConfig when the caller did not mark the item as
			// stored.
			if (!this.newsParams.isStored) {
				this.newsParams.isStored = AppConfig
						.isStored(this.newsParams.newsId);
			}
			this.newsParams.imgUrl = paramIntent.getStringExtra(extraImgUrl);
			this.newsParams.imgUrls = paramIntent.getStringExtra(extraImgUrls);
			if (!this.newsParams.isValid()) {
				finish();
			} else {
				// Source 0 has no session of its own and shares the session of source 2.
				if (this.newsParams.from == 0) {
					this.newsStore = NewsManager.getInstance().getSession(
							typeTwo,
							AppInfoProvider.getDefault());
				} else {
					this.newsStore = NewsManager.getInstance().getSession(
							this.newsParams.from, AppInfoProvider.getDefault());
				}
				// Source 2 keeps code 2 even from a notification; for example from 5 with the
				// notification flag gives 12, and from 5 without it gives 5.
				if (this.newsParams.from == typeTwo) {
					this.sourceType = this.newsParams.from;
				} else if (fromNotificationFlag) {
					this.sourceType = 12;
				} else {
					this.sourceType = this.newsParams.from;
				}
				checkLoadMore();
			}
		}
	}

	/**
	 * Loads more only when the item is last in the list: with 10 items, position 9 gives 9 < 10
	 * and loads, while position 8 gives 9 < 9 and does not.
	 */
	private void checkLoadMore() {
		if (newsList != null && newsList.size() > 0) {
			int newsPos = this.newsParams.position;
			if (newsList.size() - 1 < newsPos + 1) {
				loadMoreNews(false);
			}
		}
	}

	/**
	 * Attaches the swipe-to-close layout, binds every bottom-bar and title button to its listener,
	 * and builds the WebView last.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View mainView = inflater.inflate(R.layout.base, null);
		SwipeBackLayout swipeLayout = (SwipeBackLayout) mainView;
		swipeLayout.attachToActivity(this);
		swipeLayout
				.setOnSildingFinishListener(new SlidingFinishListener(
						this));
		layoutInflater = LayoutInflater.from(this);
		webViewContainer = findViewById(R.id.webviewrelativelayout);
		// Assigned to the inherited contentView field.
		contentView = webViewContainer;
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		commentCountView = (TextView) findViewById(R.id.commentCountIV);
		storeImageView = (ImageView) findViewById(R.id.img_news_detail_bottom_store);
		if (newsParams.isStored) {
			storeImageView.setImageResource(R.drawable.news_detail_bottom_stored);
		}
		ViewAnimHelper.setLayoutMode(this, webViewContainer,
				valueOne);
		ImageView fontSizeView = (ImageView) findViewById(R.id.iv_set_font);
		fontSizeView.setOnClickListener(new FontSizeClickListener(this));
		leftLayout = findViewById(R.id.leftLL);
		leftLayout.setOnClickListener(new LeftClickListener(this));

		middleLayout = (LinearLayout) findViewById(R.id.middleLL);
		middleLayout.setOnClickListener(new MiddleClickListener(this));

		storeLayout = findViewById(R.id.layout_store);
		storeLayout.setOnClickListener(new StoreClickListener(this));

		rightLayout = (LinearLayout) findViewById(R.id.rightLL);
		rightLayout.setOnClickListener(new RightClickListener(this));

		rightReportLayout = (LinearLayout) findViewById(R.id.right_report);
		rightReportLayout
				.setOnClickListener(new ReportClickListener(this));

		netErrorView = findViewById(R.id.news_neterror_view);
		findViewById(R.id.news_refreshbutton)
				.setOnClickListener(new RetryClickListener(this));
		findViewById(R.id.titleBackLayout).setOnClickListener(
				new BackClickListener(this));
		// Runs after the views above are found, because initWebView and its listeners use them.
		initWebView();

	}

	/**
	 * Reports the action, changes the icon at once, and then asks the session to store or unstore
	 * the item. The report argument 1 or 0 and the byte 0 or 1 tell the two cases apart.
	 * storeInProgress is set first.
	 */
	private void toggleStore(String strId) {
		this.storeInProgress = true;
		if (!this.newsParams.isStored) {
			try {
				// Report failures are swallowed, so the store action goes ahead even if reporting
				// throws.
				byte scrollPercent = (byte) getReadPercent();
				NewsManager
						.getInstance()
						.getReporter()
						.reportDetail(this.sourceType,
								(short) this.stayDuration, scrollPercent,
								this.newsParams.newsId,
								(byte) (int) this.newsParams.channelId,
								NewsManager.getInstance().getProductId(),
								this.newsParams.type,
								this.reportTimesA,
								this.reportTimesB,
								this.reportTimesC,
								this.reportCodeB,
								1,
								this.refType,
								(byte) 0,
								this.reportScene,
								(byte) 0,
								"0", this.reportFlagA,
								this.reportFlagB, this.reportFlagC);
			} catch (Exception localException2) {
				// reporting failures are ignored
			}
			storeImageView
					.setImageResource(R.drawable.news_detail_bottom_stored);
			this.newsStore.storeNews(strId,
					this.newsParams.newsId, new StoreResultCallback(this));
		} else {
			try {
				byte scrollPercent = (byte) getReadPercent();
				NewsManager
						.getInstance()
						.getReporter()
						.reportDetail(this.sourceType,
								(short) this.stayDuration, scrollPercent,
								this.newsParams.newsId,
								(byte) (int) this.newsParams.channelId,
								NewsManager.getInstance().getProductId(),
								this.newsParams.type,
								this.reportTimesA,
								this.reportTimesB,
								this.reportTimesC,
								this.reportCodeB,
								0,
								this.refType,
								(byte) 1,
								this.reportScene,
								(byte) 0,
								"0", this.reportFlagA,
								this.reportFlagB, this.reportFlagC);
			} catch (Exception localException1) {
				// reporting failures are ignored
			}
			storeImageView
					.setImageResource(R.drawable.news_detail_bottom_store);
			this.newsStore.cancelStoreNews(strId,
					this.newsParams.newsId, new CancelStoreResultCallback(this));
		}
	}

	/**
	 * The page can call into Java through the object exposed as "news". The asset page is loaded
	 * only after the clients and the interface are set, so its first load reaches them.
	 */
	private void initWebView() {
		webView = (DetailWebview) findViewById(R.id.web_view);
		toTopView = (TextView) findViewById(R.id.txt_to_top);
		titleTopLayout = (RelativeLayout) findViewById(R.id.titleTopLayout);
		titleTopLayout.setOnTouchListener(new TitleTouchListener(this));
		webView.setWebViewClient(new DetailWebViewClient(this));
		jsInterface = new JSInterface(this);
		webView.addJavascriptInterface(jsInterface, "news");
		@SuppressWarnings("deprecation")
		WebSettings webSettings = webView.getSettings();
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
			webSettings.setUseWideViewPort(true);
			webSettings.setDomStorageEnabled(true);
			// setDisplayZoomControls exists only from API 11, so older devices keep the default
			// controls.
			if (VERSION.SDK_INT >= 11) {
				webSettings.setDisplayZoomControls(false);
			}
		}
		webView.setWebChromeClient(new DetailWebChromeClient(this));
		webView.setOnDetailWebviewTouchListener(new WebViewTouchListener(
				this));
		if (webView != null) {
			webView.loadUrl(getAssetUrl());
		}
	}

	/**
	 * 1 slides the title bar and the WebView up by the bar's height, and 2 slides them back to 0.
	 * A request for the state already showing returns, as does one made while animating or locked.
	 * Any other value animates from 0 to 0 and still sets isAnimating.
	 */
	public void animateTitleBar(byte visability) {
		if (webView == null || null == titleTopLayout)
			return;
		float fftValue[] = new float[2];
		RelativeLayout target = titleTopLayout;
		DetailWebview webTarget = webView;
		if (this.isAnimating || this.animationLocked)
			return;
		switch (visability) {
		case valueOne:
			if (this.titleVisible) {
				fftValue[0] = 0.0F;
				fftValue[1] = (-this.titleTopLayout.getHeight());
				this.titleVisible = false;
			} else {
				return;
			}
			break;
		case stateTwo:
			if (!this.titleVisible) {
				fftValue[0] = (-this.titleTopLayout.getHeight());
				fftValue[1] = 0.0F;
				this.titleVisible = true;
				// The layout mode is restored before the bar slides in; b switches it to mode 2
				// only once a hide has finished.
				ViewAnimHelper.setLayoutMode(this,
						this.webViewContainer, valueOne);
			} else {
				return;
			}
			break;
		default:
			break;
		}
		// title bar and web view slide together; the title animation reports its end
		com.a.a.v anim = com.a.a.v.a(target,
				"translationY", fftValue);
		anim.a(new AccelerateDecelerateInterpolator());
		anim.a_(300L);
		anim.a();
		com.a.a.v webAnim = com.a.a.v.a(
				webTarget, "translationY", fftValue);
		webAnim.a(new AccelerateDecelerateInterpolator());
		webAnim.a_(300L);
		webAnim.a();
		// Only the title animation gets the listener, so b runs once per call even though two
		// animations run.
		anim.a(this);
		isAnimating = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the matching call in onPause.
		com.baidu.b.i.a(this);
		// Stay time counts from here in seconds, so time spent paused is left out.
		startTimeSec = System.currentTimeMillis() / 1000L;
		NewsManager.getInstance().getReporter()
				.reportShow(NewsManager.getInstance().getProductId(), this.sourceType);
	}

	@Override
	protected void onPause() {
		com.baidu.b.i.b(this);
		// Asks the page for its read rates before pausing; the page answers through the JavaScript
		// interface.
		this.webView
				.loadUrl(buildJsCall(readFinishRateCallback, new Object[0]));
		this.webView
				.loadUrl(buildJsCall(readDeepRateCallback, new Object[0]));
		super.onPause();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	/**
	 * Back is handled once, by onBackPressed, which goes back in web history or exits; the key is
	 * not passed on to super.
	 */
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		switch (paramInt) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			return true;
		default:
			break;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	/**
	 * Sends detail and read reports for this visit, then resets the per-visit counters. channelId
	 * is a local copy so that push and notification visits can send 0 without changing newsParams.
	 */
	@Override
	protected void onStop() {
		unregisterReceivers();
		long channelId = this.newsParams.channelId;
		byte scrollPercent = (byte) getReadPercent();
		NewsReporter newsReport = NewsManager.getInstance().getReporter();
		newsReport.reportDetail(this.sourceType, (short) this.stayDuration,
				scrollPercent, this.newsParams.newsId,
				(byte) (int) channelId, NewsManager.getInstance().getProductId(),
				this.newsParams.type, this.reportTimesA, this.reportTimesB,
				this.reportTimesC, this.reportCodeB, this.reportStopCode,
				this.refType, (byte) 1, this.reportScene,
				(byte) 2,
				String.valueOf(this.lastCommentCount), this.reportFlagA,
				this.reportFlagB, this.reportFlagC);
		// Recomputed after the first report, so only the reports below carry this visit's seconds.
		this.stayDuration = ((System.currentTimeMillis() / 1000L) - this.startTimeSec);

		// Source 2 and notification visits also send a distribute report, and the later reports
		// use channel 0.
		if ((this.newsParams.from == typeTwo)
				|| (this.sourceType == 12)) {
			DistributeReporter.reportDistribute(
					this.newsParams.newsId, this.newsParams.type,
					this.sourceType, zeroLong, this.newsParams.rankType,
					newsSource);
			channelId = zeroLong;
		}
		newsReport
				.reportDetail(this.sourceType, (short) this.stayDuration, scrollPercent,
						this.newsParams.newsId, (byte) (int) channelId,
						NewsManager.getInstance().getProductId(), this.newsParams.type,
						this.reportTimesA, this.reportTimesB,
						this.reportTimesC, this.reportCodeB,
						this.reportStopCode, this.refType,
						(byte) 1, this.reportScene,
						(byte) 0,
						"0", this.reportFlagA, this.reportFlagB,
						this.reportFlagC);

		// A result of 0 is sent as null rather than "0".
		int readScorllPercent = getContentReadPercent();
		String reedScrollPecentString = null;
		if (readScorllPercent != 0) {
			reedScrollPecentString = "" + readScorllPercent;
		}

		// page index as "current/total"
		String isPageIndex = "0";
		// For example page 2 of 5 gives "2/5"; if either counter is 0 it stays "0".
		if(totalPages > 0 && currentPage > 0){
			isPageIndex = currentPage + "/" + totalPages;
		}
		if(TextUtils.isEmpty(reportFieldA)){
			reportFieldA = "0";
		}
		if(TextUtils.isEmpty(reportFieldB)){
			reportFieldB = "0";
		}
		
		DistributeReporter.reportRead(this.newsParams.newsId,
				this.newsParams.type, (short) stayDuration, scrollPercent,
				reedScrollPecentString, this.newsParams.rankType, (short) (byte) this.sourceType,
				(byte) (int) channelId, this.reportFieldA, this.reportFieldB,isPageIndex, newsSource);
		// Source 2 items are written back to the session with position 0.
		if (this.sourceType == typeTwo) {
			NewsItem newsItem = new NewsItem();
			newsItem.setId(this.newsParams.newsId);
			newsItem.setCategoryId(this.newsParams.categoryId);
			newsItem.setChannelId(this.newsParams.channelId);
			newsItem.setRankType(this.newsParams.rankType);
			newsItem.setShowType(this.newsParams.showType);
			newsItem.setPosition(0);
			this.newsStore.updateNews(newsItem, (byte) 0,
					"0");
		}
		this.reportCodeB = 0;
		this.reportTimesA = 0;
		this.reportTimesB = 0;
		this.reportTimesC = 0;
		this.reportFlagA = 0;
		this.reportFlagB = 0;
		this.reportFlagC = 0;
		currentPage = 0;
		totalPages = 0;
		super.onStop();
	}

	/**
	 * Cancels any pending detail request by its id; nulling webView makes later null checks skip
	 * work on a destroyed view.
	 */
	@Override
	protected void onDestroy() {
		RequestQueue.getInstance().cancel(this.loadTaskId);
		if (this.webView != null) {
			this.webView.stopLoading();
			this.webView = null;
		}

		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer.purge();
		}
		hideKeyboard();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Steps back through pages the user opened inside the WebView before leaving the detail
		// page.
		if ((this.webView != null) && (this.webView.canGoBack()))
			this.webView.goBack();
		else
			exitToList();
	}

	final void reload() {
		this.loadState = LoadState.IDLE;
		loadNewsContent();
	}

	final void handleBack() {
		exitToList();
	}

	/**
	 * Asks the page for its scroll position, hides the keyboard and finishes. If this was the
	 * task's only activity, it opens the news list first so that leaving does not drop the user
	 * out of the app.
	 */
	private void exitToList() {
		this.webView.loadUrl(buildJsCall(posYCallback, new Object[0]));
		hideKeyboard();
		int stackSize = valueOne;
		// If reading the task info throws, stackSize stays 1 and the list is opened.
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			ComponentName cn = ((RunningTaskInfo) am.getRunningTasks(valueOne)
					.get(0)).topActivity;
			stackSize = ((RunningTaskInfo) am.getRunningTasks(valueOne).get(0)).numActivities;
		} catch (Exception localException) {
			// keep the default stack size
		}
		// the detail page is the only activity left: open the list first
		if (stackSize == valueOne) {
			Intent intent = new Intent();
			intent.setClass(this, NewsListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(isFromNotifation, true);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(0, R.anim.slide_right_out);
	}

	final void exitPage() {
		exitToList();
	}

	/**
	 * Needs the WebView's window token, so nothing happens once webView is null.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive() && this.webView != null) {
			imm.hideSoftInputFromWindow(this.webView.getWindowToken(), 0);
		}
	}

	/**
	 * Goes through MainThreadExecutor rather than assigning loadState directly.
	 */
	private void setLoadState(LoadState state) {
		MainThreadExecutor.post(new SetStateRunnable(this, state));
	}

	/**
	 * Query with article id, category, time in seconds, locale, network, device and product
	 * values; each call embeds the current time.
	 */
	private String buildDetailUrl() {
		Context localContext = NewsManager.getInstance().getContext();
		StringBuilder localStringBuilder = new StringBuilder();
		String str = localStringBuilder
				.append(newsBaseUrl).append("detail?")
				.append("aid=").append(this.newsParams.newsId)
				.append("&cid=").append(this.newsParams.type)
				.append("&pf=android").append("&atime=")
				.append(System.currentTimeMillis() / 1000L)
				.append("&lan=").append(Locale.getDefault().toString())
				.append("&network=")
				.append(NetworkUtils.getNetworkType(localContext))
				.append("&uuid=").append(NetworkUtils.getUuid(localContext))
				.append("&appversion=")
				.append(NetworkUtils.getAppVersion(localContext))
				.append("&channelid=")
				.append(NewsManager.getInstance().getChannelId())
				.append("&devicemodel=").append(NetworkUtils.getDeviceModel())
				.append("&osversion=").append(VERSION.RELEASE)
				.append("&sv=1.0").append("&productid=")
				.append(NewsManager.getInstance().getProductId()).toString();
		return str;
	}

	/**
	 * Returns while a load is ongoing or done. A cached item is rendered at once: font size first,
	 * then the render call with escaped fields. Otherwise a request is queued whose callback
	 * handles the response.
	 */
	final void loadNewsContent() {
		if ((this.webView == null) || (loadState == LoadState.ONGOING)
				|| (loadState == LoadState.FINISHED)) {
			return;
		}
		setLoadState(LoadState.ONGOING);
		NewsItem item = this.newsStore
				.getCachedNews(this.newsParams.newsId,
						this.newsParams.channelId);
		if (item != null) {
			// cached news carries its detail JSON
			String str = item.getTitle();
			if (str != null) {
				newsJson = str;
				try {
					String fontSize = buildJsCall(setFontSizeCallback,
							new Object[] { AppConfig.getFontSize() });
					this.webView.loadUrl(fontSize);
					JSONObject newsJsonObject = new JSONObject(newsJson)
							.getJSONObject("data");
					String aid = newsJsonObject.optString("aid");
					String newsTitle = newsJsonObject.optString("title");
					String publishTime = newsJsonObject
							.optString("publish_time");
					String source = newsJsonObject.optString("source");
					String desc = newsJsonObject.optString("desc");
					// The cached JSON overrides the rank type, category, source URL, title and
					// first image taken from the Intent.
					this.newsParams.rankType = newsJsonObject.optString("rank_type");
					this.newsParams.type = newsJsonObject.optLong("cid");
					this.newsParams.categoryId = this.newsParams.type;
					this.newsParams.sourceUrl = newsJsonObject.optString("source_url");
					this.newsParams.title = newsTitle;
					try {
						this.newsParams.imgUrl = ((String) newsJsonObject
								.optJSONArray("image_list").get(0));
					} catch (Exception localException) {
						// no image in the list
					}
					String renderJs = buildJsCall(renderHtmlCallback,
							escapeJsArg(aid), escapeJsArg(newsTitle),
							escapeJsArg(publishTime), escapeJsArg(source),
							escapeJs(desc));
					this.webView.loadUrl(renderJs);
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
			// Set even when parsing failed, so a broken cache entry is not retried until reload
			// resets the state.
			setLoadState(LoadState.FINISHED);
		} else {
			this.newsUrl = buildDetailUrl();
			// Builds the URL a second time, so the request URL can differ from newsUrl in its
			// atime value.
			NewsRequest request = new NewsRequest(buildDetailUrl());
			request.setCallback(new NewsLoadCallback(this));
			this.loadTaskId = request.getId();
			RequestQueue.getInstance().add(request);
		}
	}

	/**
	 * An empty or null value becomes an empty string, where escapeJs would return a pair of double
	 * quotes.
	 */
	private static String escapeJsArg(String value) {
		if ((value == null) || (value.length() == 0))
			return "";
		return escapeJs(value);
	}

	public static String escapeJs(String paramString) {
		if ((paramString == null) || (paramString.length() == 0))
			return "\"\"";
		int i = paramString.length();
		StringBuilder localStringBuilder = new StringBuilder(4 + i);
		for (int j = 0;; j++) {
			if (j >= i)
				return localStringBuilder.toString();
			char c = paramString.charAt(j);
			switch (c) {
			case '/':
				localStringBuilder.append('\\');
				localStringBuilder.append(c);
				break;
			case '\\':
				localStringBuilder.append('\\');
				localStringBuilder.append(c);
				break;
			case '\b':
				localStringBuilder.append("\\b");
				break;
			case '\f':
				localStringBuilder.append("\\f");
				break;
			case '\n':
				localStringBuilder.append("\\n");
				break;
			case '\r':
				localStringBuilder.append("\\r");
				break;
			case '\t':
				localStringBuilder.append("\\t");
				break;
			case '"':
				localStringBuilder.append('\\');
				localStringBuilder.append(c);
				break;
			case '\'':
				localStringBuilder.append('\\');
				localStringBuilder.append(c);
				break;
			default:
				if (c < ' ' || c == '%' || c == 0x2028 || c == 0x2029) {
					String str = "000" + Integer.toHexString(c);
					localStringBuilder.append("\\u"
							+ str.substring(-4 + str.length()));
				} else {
					localStringBuilder.append(c);
				}
			}
		}
	}

	/**
	 * Lets NewsManager prepare the detail page before the URL of the asset file
	 * newsapp_detail.html is returned.
	 */
	public String getAssetUrl() {
		NewsManager.getInstance().prepareDetailPage();
		String str = String.format("file:///android_asset/%s",
				new Object[] { "newsapp_detail.html" });
		return str;
	}

	/**
	 * Percentage of the scaled content height reached by the viewport bottom. For example scrollY
	 * 500 plus height 1000 gives 1500; with content 600 at scale 5 (3000) that is 50. A bottom
	 * past the end gives 100, and a hidden view or zero content gives 0.
	 */
	final int getReadPercent() {
		int i = 0;
		if (this.webView != null) {
			if (this.webView.getVisibility() == 0) {
				float f1 = this.webView.getScrollY()
						+ this.webView.getMeasuredHeight();
				if (this.maxScrollY > f1)
					f1 = this.maxScrollY;
				float f2 = this.webView.getContentHeight()
						* this.webView.getScale();
				if (f2 > 0.0F) {
					if (f2 >= f1) {
						i = Math.round(100.0F * (f1 / f2));
					} else {
						i = 100;
					}
				}
			}
		}
		return i;
	}

	/**
	 * Same ratio as getReadPercent, but with viewHeight as the shown height: viewHeight 800
	 * against content 3200 gives 25.
	 */
	private int getContentReadPercent() {
		int j = 0;
		if (this.webView != null) {
			if (this.webView.getVisibility() == 0) {
				float shownHeight = this.viewHeight;
				float f = this.webView.getContentHeight()
						* this.webView.getScale();
				if (f > 0.0F) {
					if (f >= shownHeight) {
						j = Math.round(100.0F * (shownHeight / f));
					} else {
						j = 100;
					}
				}
			}
		}
		return j;
	}

	/**
	 * Wraps each argument in single quotes and joins them with commas: buildJsCall("f", 14) gives
	 * javascript:f('14'), and no arguments give javascript:f(). Arguments are not escaped here;
	 * callers escape them first.
	 */
	private String buildJsCall(String name, Object... args) {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("javascript:");
		localStringBuilder.append(name);
		localStringBuilder.append("(");
		if (args != null) {
			int i = args.length;
			for (int j = 0; j < i; j++) {
				localStringBuilder.append("'");
				localStringBuilder.append(String.valueOf(args[j]));
				localStringBuilder.append("'");
				if (j != i - 1) {
					localStringBuilder.append(",");
				}
			}
		}
		return localStringBuilder.append(")").toString();
	}

	@Override
	public void a(com.a.a.a_2 arg1) {
	}

	/**
	 * Runs when the title animation reports its end: a hidden bar switches the container to layout
	 * mode 2, and the animation lock is released.
	 */
	@Override
	public void b(com.a.a.a_2 paramSet) {
		if (!this.titleVisible)
			ViewAnimHelper.setLayoutMode(this, this.webViewContainer, 2);
		this.isAnimating = false;
	}

	@Override
	public void c(com.a.a.a_2 arg1) {
	}

	@Override
	public void d(com.a.a.a_2 arg1) {
	}

	/**
	 * Pulls more items for the current category; forward is handed to the listener, which receives
	 * the result.
	 */
	private void loadMoreNews(boolean forward) {
		LoadMoreListener listener = new LoadMoreListener(this, forward);
		if (listener != null) {
			long cid = this.newsParams.type;
			this.newsStore.loadNews(cid, NewsPullType.IndexPullUp, listener);
		}
	}

	/**
	 * Created lazily on first use and then reused, so the retry listener is attached only once.
	 */
	private NewsListEmptyView getEmptyView() {
		if (emptyView == null) {
			emptyView = ((NewsListEmptyView) layoutInflater.inflate(
					R.layout.news_list_empty_view, null));
			emptyView.setOnRetryListener(new EmptyRetryListener(this));
		}
		return emptyView;
	}

	@Override
	public CharSequence onCreateDescription() {
		return super.onCreateDescription();
	}

	/**
	 * Receivers read the news id from the "newid" key.
	 */
	private void sendCancelStoreBroadcast(String newsId) {
		Intent intent = new Intent("com.news.newssdk.activity.cancel_store_action");
		Bundle bundle = new Bundle();
		bundle.putString("newid", newsId);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	/**
	 * Created with the activity; registerReceivers and unregisterReceivers reuse these same
	 * instances.
	 */
	private BroadcastReceiver feedbackReceiver = new FeedbackReceiver(this);
	private BroadcastReceiver loginReceiver = new LoginReceiver(this);

	private void registerReceivers() {
		IntentFilter feedbackFilter = new IntentFilter( " com.news.newssdk.ui.feed_back_ok_action");
		registerReceiver(feedbackReceiver, feedbackFilter);
		IntentFilter loginFilter = new IntentFilter("com.news.newssdk.activity.login_action");
		registerReceiver(loginReceiver, loginFilter);
	}

	/**
	 * unregisterReceiver throws for a receiver that is not registered; pairing with onStart keeps
	 * every call matched.
	 */
	private void unregisterReceivers() {
		if (feedbackReceiver != null) {
			unregisterReceiver(feedbackReceiver);
		}
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
	}

	/**
	 * Below API 11 nothing is scheduled. Otherwise a ScrollTopRunnable runs after 500 ms, and it
	 * is also given the handler.
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	private void scheduleInit() {
		if (VERSION.SDK_INT < 11) {
			return;
		}
		Handler localHandler = new Handler();
		localHandler.postDelayed(new ScrollTopRunnable(this,
				localHandler), 500L);
	}

	/**
	 * The two reports differ only in the last string: "1" when state1 is 1, "0" for any other
	 * value.
	 */
	private void reportStoreState(int state1) {
		if (state1 == 1) {
			byte scrollPercent = (byte) getReadPercent();
			NewsManager
					.getInstance()
					.getReporter()
					.reportDetail(this.sourceType,
							(short) this.stayDuration, scrollPercent,
							this.newsParams.newsId,
							(byte) (int) this.newsParams.channelId,
							NewsManager.getInstance().getProductId(),
							this.newsParams.type,
							this.reportTimesA,
							this.reportTimesB,
							this.reportTimesC,
							this.reportCodeB,
							1,
							this.refType,
							(byte) 0,
							this.reportScene,
							(byte) 1,
							"1", this.reportFlagA,
							this.reportFlagB, this.reportFlagC);
		} else {
			byte scrollPercent = (byte) getReadPercent();
			NewsManager
					.getInstance()
					.getReporter()
					.reportDetail(this.sourceType,
							(short) this.stayDuration, scrollPercent,
							this.newsParams.newsId,
							(byte) (int) this.newsParams.channelId,
							NewsManager.getInstance().getProductId(),
							this.newsParams.type,
							this.reportTimesA,
							this.reportTimesB,
							this.reportTimesC,
							this.reportCodeB,
							1,
							this.refType,
							(byte) 0,
							this.reportScene,
							(byte) 1,
							"0", this.reportFlagA,
							this.reportFlagB, this.reportFlagC);
		}
	}
}
