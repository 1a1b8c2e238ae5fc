package com.news.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.news.activity.ActivityLauncher;
import com.news.common.concurrent.TaskExecutor;
import com.news.news.NewsItem;
import com.news.newssdk.activity.LocalNewsDetailActivity;
import com.news.newssdk.crash.CrashLog;

import java.util.List;

public class PushNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CrashLog.log("PushNotificationReceiver ====5 onReceive");
		if (context == null || intent == null) {
			return;
		}

		final String rid = intent.getStringExtra("extra_push_id");

		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		} else if (action.equals("com.drarivik.news.push.ACTION_PUSH_URL_JUMP")) {
			String url = intent.getStringExtra(PushExtras.EXTRA_URL);
			if (!TextUtils.isEmpty(url)) {
				String source = intent.getStringExtra(PushExtras.EXTRA_SOURCE);
				// 依次尝试能处理该链接的界面，直到有一个启动成功
				Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(start,
						PackageManager.MATCH_DEFAULT_ONLY);
				if (resolveInfos != null && !resolveInfos.isEmpty()) {
					for (ResolveInfo info : resolveInfos) {
						if ((null != info.activityInfo) && (!TextUtils.isEmpty(info.activityInfo.name))) {
							start.setClassName(info.activityInfo.packageName, info.activityInfo.name);
							if (ActivityLauncher.startActivity(context, start)) {
								break;
							}
						}
					}
				}
			}
		} else if (action.equals("com.drarivik.news.push.ACTION_PUSH_NEWS_DETAIL_JUMP")) {
			String urlString = intent.getStringExtra("extra_url_string");
			String newsId = intent.getStringExtra("extra_id");
			String categoryId = intent.getStringExtra("extra_type");
			long intCategoryId = 0;
			try {
				intCategoryId = Integer.valueOf(categoryId).intValue();
			} catch (Exception e) {
			}

			NewsItem newsItem = new NewsItem();
			newsItem.setId(newsId);
			newsItem.setType(intCategoryId);
			newsItem.setCategoryId(intCategoryId);
			newsItem.setUrl(urlString);
			newsItem.setSource("0");

			LocalNewsDetailActivity.launchDefault(context, newsItem, null, (short) 2);
		}

		TaskExecutor.execute(new BaseContentView(this, context, rid));
	}
}
