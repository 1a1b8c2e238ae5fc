/*
 * Turns download progress into notifications for tasks in DownloadManager.tasksById, holding that
 * map's lock the whole time. onProgress clears a task's notification and drops the task once
 * progress reaches 100. onDownloadInfo posts or updates a progress notification that is built
 * once, with pause and resume buttons, and cached on the task.
 */
package com.download.inter;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.download.application.DownloadCallback;
import com.download.logic.bean.DownloadAppBean;
import com.download.logic.bean.DownloadInfo;
import com.download.util.NotificationUtil;

class NotificationListenerImpl implements DownloadCallback {
	final DownloadManager manager;

	NotificationListenerImpl(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(int appId, int progress) {
		synchronized (DownloadManager.tasksById) {
			DownloadTask task = (DownloadTask) DownloadManager.tasksById
					.get(appId);
			if (task != null && progress >= 100) {
				NotificationUtil.cancelNotification(manager.context, task.getNotifyId());
				manager.removeTask(appId);
			}
		}

	}

	@Override
	public void onDownloadInfo(DownloadInfo downloadInfo) {
		synchronized (DownloadManager.tasksById) {
			DownloadTask task = (DownloadTask) DownloadManager.tasksById
					.get(downloadInfo.getAppid());

			if (task != null) {
				// A task that is not cancellable gets no progress notification at all.
				if (!task.getCancellable()) {
					return;
				}
				int progress = downloadInfo.getProgress();
				NotificationCompat.Builder builder = null;
				// Reusing the cached builder means later updates only change the progress bar.
				if (task.getBuilder() != null) {
					builder = task.getBuilder();
				} else {
					builder = new NotificationCompat.Builder(manager.context);
					builder.setContentTitle(task.getAppName()).setSmallIcon(
							manager.context.getApplicationInfo().icon);
					// Pause and resume buttons are added only from Jelly Bean on; older devices
					// get a plain progress notification.
					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						DownloadAppBean appBean = new DownloadAppBean();
						appBean.setId(task.getAppId());
						appBean.setName(task.getAppName());
						appBean.setPkname(task.getPkName());
						appBean.setDownloadUrl(task.getDownloadUrl());

						Intent pauseIntent = new Intent();
						pauseIntent
								.setAction(com.download.logic.basic.DownloadManager.pauseAction);
						// Both intents carry the package name under the keys the basic manager
						// defines, for the receiver registered in DownloadManager.
						pauseIntent
								.putExtra(
										com.download.logic.basic.DownloadManager.keyPauseData,
										task.getPkName());
						Intent resumeIntent = new Intent();
						resumeIntent
								.setAction("download_resume");
						resumeIntent
								.putExtra(
										com.download.logic.basic.DownloadManager.keyResumeData,
										task.getPkName());

						PendingIntent pausePendingIntent = PendingIntent
								.getBroadcast(
										manager.context,
										task.getAppId(),
										pauseIntent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						// Request codes differ by one, e.g. appId 40 uses 40 for pause and 41 for
						// resume, so a task's two PendingIntents stay distinct.
						PendingIntent resumePendingIntent = PendingIntent
								.getBroadcast(
										manager.context,
										task.getAppId() + 1,
										resumeIntent,
										PendingIntent.FLAG_UPDATE_CURRENT);

						// Add the buttons
						builder.addAction(0, "暂停", pausePendingIntent);
						builder.addAction(0, "继续", resumePendingIntent);
					}
					task.setBuilder(builder);
				}
				// The maximum is 100 and the bar is determinate, so the value is read as a
				// percentage.
				builder.setProgress(100, downloadInfo.getProgress(), false);
				manager.notificationManager.notify(task.getNotifyId(),
						builder.build());

				// At 100 percent, the notification just posted is removed again.
				if (progress >= 100) {
					NotificationUtil.cancelNotification(manager.context, task.getNotifyId());
				}
			}
		}
	}

}
