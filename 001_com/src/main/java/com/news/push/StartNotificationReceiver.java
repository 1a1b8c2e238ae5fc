package com.news.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.news.newssdk.crash.CrashLog;
import com.xiaomi.mipush.sdk.MiPushClient;

public class StartNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		CrashLog.log("StartNotificationReceiver ====5 onReceive");
		if (context == null || intent == null) {
			return;
		}
		// 注册小米推送
		MiPushClient.a(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
		Log.e("PushDebug", "registerPush");
	}
}
