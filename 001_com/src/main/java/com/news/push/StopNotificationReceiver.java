package com.news.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.news.newssdk.crash.CrashLog;
import com.xiaomi.mipush.sdk.MiPushClient;

public class StopNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		CrashLog.log("StopNotificationReceiver ====5 onReceive");
		if (context == null || intent == null) {
			return;
		}
		// 反注册小米推送
		MiPushClient.g(context);
		Log.e("PushDebug", "unregisterPush");
	}
}
