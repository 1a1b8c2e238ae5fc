package com.drarivik.news.magicsquare;

import android.app.IntentService;
import android.content.Intent;

public class UpgradeAnalyzeService extends IntentService {
	public static CloudMessageHandler analyzer = null;

	public UpgradeAnalyzeService() {
		super("UpgradeAnalyzeService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		analyzer = new CloudMessageHandler();
		analyzer.setContext(getApplicationContext());
		analyzer.fetchCloudMessages();
	}
}
