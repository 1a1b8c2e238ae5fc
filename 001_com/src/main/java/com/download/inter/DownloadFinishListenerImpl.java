/*
 * Handles a finished download whose app id is still in tasksById. It posts a lasting notification
 * whose tap opens the downloaded APK for install, and also opens the APK right away if the task
 * allows auto-install. It then moves the task into the by-package map so a later install can be
 * matched, and drops it from tasksById. accepts returns true only when such a tracked task was
 * found.
 */
package com.download.inter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.download.application.InfoFilter;
import com.download.logic.basic.DownloadFiles;
import com.download.logic.bean.DownloadInfo;

import java.io.File;

/**
 *  监听下载结果，下载成功通知用户安装 
 */
class DownloadFinishListenerImpl implements InfoFilter {

	final DownloadManager manager;
	
	DownloadFinishListenerImpl(DownloadManager manager) {
		this.manager = manager;
	}
	
	@Override
	public boolean accepts(DownloadInfo info) {
		boolean handled = false;
		synchronized (DownloadManager.tasksById) {
			DownloadTask model = (DownloadTask)DownloadManager.tasksById.get(info.getAppid());
			if (model != null) {
				handled = true;
				File fileDownloaded = DownloadFiles.getDownloadFile(info, false);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (fileDownloaded != null && fileDownloaded.exists()){
					intent.setDataAndType(Uri.fromFile(fileDownloaded), "application/vnd.android.package-archive");
					// The request code is appId plus package-name length, e.g. appId 7 and
					// "com.a.b" give 14. Different apps therefore usually get separate
					// PendingIntents under FLAG_UPDATE_CURRENT.
					PendingIntent appIntent = PendingIntent.getActivity(manager.context, model.getAppId() + model.getPkName().length(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(manager.context);
					mBuilder.setContentTitle(model.getAppName()).setContentText("下载完成请点击安装")
					.setContentIntent(appIntent).setSmallIcon(manager.context.getApplicationInfo().icon).setAutoCancel(false);
					manager.notificationManager.notify(model.getNotifyId(), mBuilder.build());
				}

				if (model.getAutoInstall()) {
					// openFile itself returns false when the file is null or missing.
					DownloadManager.getInstance().openFile(fileDownloaded, manager.context);
				}

				manager.putTaskByPackage(model.getPkName(), model);

				manager.removeTask(model.getAppId());
			}
		}
		return handled;
	}
}
