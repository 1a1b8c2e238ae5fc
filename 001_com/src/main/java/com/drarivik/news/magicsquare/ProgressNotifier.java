package com.drarivik.news.magicsquare;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ao;

import com.drarivik.news.R;

public class ProgressNotifier {

	private NotificationManager notificationManager = null;
	private ao.d builder = null;
	private boolean visible = false;
	private Context context = null;
	private long totalSize = 0;

	public ProgressNotifier(Context context) {
		this.context = context;
	}

	private PendingIntent createPendingIntent(int flags) {
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 1, intent,
				flags);
		return pendingIntent;
	}

	public void showNotification(long size) {
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.ic_launcher;

		builder = new ao.d(this.context);
		builder.a(System.currentTimeMillis()).a(this.createPendingIntent(0))
				.c(0).a(false).a(icon);

		CharSequence title = "今日快报";
		builder.a(title);

		CharSequence description = "0%";
		builder.b(description);

		builder.a(100, 0, false);

		notificationManager.notify(1222, builder.a());

		this.totalSize = size;

		visible = true;
	}

	public void cancelNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(1222);
		}
	}

	public void updateProgress(long current) {
		if (visible) {
			if (builder != null) {
				if (notificationManager != null) {

					float percent = (float) current / (float) this.totalSize
							* 100f;
					int ival = (int) percent;
					if (ival == 0 || ival == 100) {
						// just flash
					} else {
						// 显示百分比
						String desc = ival + "%";
						CharSequence description = desc;
						builder.b(description);
						builder.a(100, ival, false);
					}

					notificationManager.notify(1222, builder.a());
				}
			}
		}
	}
}
