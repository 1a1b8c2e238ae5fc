package com.drarivik.news.magicsquare;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.drarivik.news.R;

public class ProgressNotifier {

	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder builder = null;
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

		builder = new NotificationCompat.Builder(this.context);
		builder.setWhen(System.currentTimeMillis()).setContentIntent(this.createPendingIntent(0))
				.setPriority(0).setAutoCancel(false).setSmallIcon(icon);

		CharSequence title = "今日快报";
		builder.setContentTitle(title);

		CharSequence description = "0%";
		builder.setContentText(description);

		builder.setProgress(100, 0, false);

		notificationManager.notify(1222, builder.build());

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
						builder.setContentText(description);
						builder.setProgress(100, ival, false);
					}

					notificationManager.notify(1222, builder.build());
				}
			}
		}
	}
}
