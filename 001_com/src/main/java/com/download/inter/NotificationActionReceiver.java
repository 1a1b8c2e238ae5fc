package com.download.inter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知栏 暂停/继续 按钮的广播
 */
class NotificationActionReceiver extends BroadcastReceiver {

	final DownloadManager manager;
	NotificationActionReceiver(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean pause = com.download.logic.basic.DownloadManager.pauseAction.equals(intent.getAction());
		String pkName = intent.getStringExtra(pause ? com.download.logic.basic.DownloadManager.keyPauseData
				: com.download.logic.basic.DownloadManager.keyResumeData);
		DownloadTask task = null;
		synchronized (DownloadManager.tasksById) {
			for (Object value : DownloadManager.tasksById.values()) {
				if (((DownloadTask) value).getPkName().equals(pkName)) {
					task = (DownloadTask) value;
				}
			}
		}
		if (task == null) {
			return;
		}
		if (pause) {
			manager.cancelDownload(task.getAppId());
		} else {
			manager.startDownload(task);
		}
	}

}
