package com.download.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.download.inter.DownloadManager;

/**
 * 监听程序安装，安装完成后通知下载管理器
 */
public class AppChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
			DownloadManager.getInstance().notifyInstalled(intent.getData().getSchemeSpecificPart());
		}
	}

}
