/*
 * Moves the reporting of how far a news article was read into an IntentService worker. The static
 * reportDetailPercent packs the article, scenario, source, read percent, time, share value and
 * related ids into an Intent and starts this service. onHandleIntent then unpacks them and sends
 * two reports: a detail-finish report and a time report. The private action string links sender
 * and receiver, and intents with any other action are dropped. Nothing is reported unless the
 * source, percent and article are all present.
 */
package com.cmcm.onews.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.cmcm.onews.ui.debug.NewsDebugSettingActivity;

import unnamed.ArticleTimeReport;
import unnamed.Log2;
import unnamed.NetworkUtils;
import unnamed.NewsReportTasks;
import unnamed.NewsSdk;

public class LocalServiceSdk extends IntentService {
	private static final String ACTION_REPORT_DETAIL_PERCENT = "com.cmcm.onews.sdk.ACTION_REPORT_DETAIL_PERCENT";

	// key
	private static final String EXTRA_DETAIL_FROM = ":detail_from";
	private static final String EXTRA_DETAIL_PERCENT = ":detail_percent";
	private static final String EXTRA_SCENARIO = ":scenario";
	private static final String EXTRA_DETAIL_TIME = ":detail_time";
	private static final String EXTRA_DETAIL_SHARE = ":detail_share";
	private static final String EXTRA_NEWS = ":news";
	private static final String EXTRA_UPACK = ":upack";
	private static final String EXTRA_RECOMMEND_CONTENTID = ":related_contentid";
	private static final String EXTRA_RECOMMEND_UPACK = ":related_upack";

	public LocalServiceSdk() {
		super("ONewsSdkSvc");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_REPORT_DETAIL_PERCENT.equals(action)) {
				handleIntentReport(intent);
			}
		}
	}

	/**
	 * Does nothing when context is null. The article is read back with getSerializableExtra and
	 * the scenario with getParcelableExtra, so both must survive that round trip through the
	 * Intent.
	 */
	public static void reportDetailPercent(Context context, ONews news,
			ONewsScenario scenario, int detailFrom, int detailPercent,
			String upack, int share, int time, String related_contentid,
			String related_upack) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, LocalServiceSdk.class);
			intent.setAction(ACTION_REPORT_DETAIL_PERCENT);
			intent.putExtra(EXTRA_SCENARIO, scenario);
			intent.putExtra(EXTRA_DETAIL_FROM, detailFrom);
			intent.putExtra(EXTRA_DETAIL_PERCENT, detailPercent);
			intent.putExtra(EXTRA_NEWS, news);
			intent.putExtra(EXTRA_UPACK, upack);
			intent.putExtra(EXTRA_DETAIL_SHARE, share);
			intent.putExtra(EXTRA_DETAIL_TIME, time);
			
			intent.putExtra(EXTRA_RECOMMEND_CONTENTID, related_contentid);
			intent.putExtra(EXTRA_RECOMMEND_UPACK, related_upack);
			
			if (Log2.enabled)
				Log2.print("start_ACTION_REPORT_DETAIL_PERCENT");
			context.startService(intent);
		}
	}

	public static void setDebugSetting(NewsDebugSettingActivity newsDebugSettingActivity, int state) {
	}
	
	private void handleIntentReport(Intent intent) {
		if (Log2.enabled)
			Log2.print("onHandle_ACTION_REPORT_DETAIL_PERCENT");
		
		// A default of -1 marks a missing source or percent, which the check below rejects. A
		// missing time (-1) or share (0) is passed on unchecked.
		int detailTime = intent.getIntExtra(EXTRA_DETAIL_TIME, -1);
		int share = intent.getIntExtra(EXTRA_DETAIL_SHARE, 0);
		ONewsScenario secenario = (ONewsScenario) intent.getParcelableExtra(EXTRA_SCENARIO);
		int detailFrom = intent.getIntExtra(EXTRA_DETAIL_FROM, -1);
		int complete = intent.getIntExtra(EXTRA_DETAIL_PERCENT, -1);
		String upack = intent.getStringExtra(EXTRA_UPACK);
		ONews news = (ONews) intent.getSerializableExtra(EXTRA_NEWS);
		String related_contentid = intent.getStringExtra(EXTRA_RECOMMEND_CONTENTID);
		String related_upack = intent.getStringExtra(EXTRA_RECOMMEND_UPACK);
		
		// If any of the three required values is missing, the method returns without reporting.
		// For example, an intent sent without a source reads detailFrom as -1 and stops here.
		if (detailFrom != -1 && complete != -1 && news != null) {

			// A non-empty upack replaces the passed scenario with the push scenario, so a report
			// still goes out in that case even when no scenario was sent.
			if (!TextUtils.isEmpty(upack)) {
				secenario = ONewsScenario.getPushScenario();
			}
			if (secenario == null) {
				return;
			}
			// Both reports use the same resolved scenario, so the time report's list id is the
			// push scenario's category whenever upack was set.
			NewsReportTasks.reportDetailFinish(secenario, news, upack, complete, detailFrom, related_contentid, related_upack);
			sendDetailReport(detailTime, secenario.getCategory(), detailFrom, share, news.contentid(), complete);
		}
	}

	private void sendDetailReport(int detailTime, byte category, int detailFrom, int share, String contentid, int complete) {
		ArticleTimeReport report = new ArticleTimeReport();
		report.setDuration(detailTime);
		report.setListId(category);
		// Source is 2 only when detailFrom is 4, otherwise 1. For example, detailFrom 0 gives 1.
		int source = detailFrom == 4 ? 2 : 1;
		report.setSource(source);
		// Network type is read when the report is sent, not when the reading happened.
		report.setNetwork(NetworkUtils.getNetworkType(NewsSdk.INSTAMCE.getContext()));
		report.setShare(share);
		report.setNewsId(contentid);
		report.setComplete(complete);
		report.report();
	}
}
