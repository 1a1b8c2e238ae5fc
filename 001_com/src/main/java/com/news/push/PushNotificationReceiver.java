package com.news.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarivik.news.push.PushManager;

/**
 * Push notification clicks (the URL and news-detail jumps) are handled by PushManager.handleIntent.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushManager.handleIntent(context, intent);
	}
}
