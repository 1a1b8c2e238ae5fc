package com.download.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {

	/**
	 * 取消通知
	 * @param context
	 * @param id 通知id
	 */
	public static void cancelNotification(Context context, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(id);
		}
	}

}
