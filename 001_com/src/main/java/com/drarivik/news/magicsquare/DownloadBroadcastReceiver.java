package com.drarivik.news.magicsquare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.magicsquare.db.DownloadDatabase;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

	public static String downloadAction = "com.drarivik.news.magicsquare.DownloadBroadcastReceiver";
	private DownloadDatabase database = null;
	private static DownloadCallback callback = null;

	/*
	 * -MESSAGE ID- -MESSAGE DESCRIPTION- DOWN Download finished
	 * 
	 * -EXTERNAL PARAMS-
	 * 
	 * FileName -> only for DOWN : full filename of downloaded file MD5 -> only
	 * for DOWN : MD5 code of downloaded file TAG -> only for DOWN : file
	 * download tag SHOWNOTIFY -> only for DOWN : whether to show progress and
	 * install an apk ONLYWIFI -> only for DOWN : whether download with wifi
	 * only
	 */
	public DownloadBroadcastReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String msgid = intent.getStringExtra("MSG");
		if (database == null) {
			database = new DownloadDatabase(NewsApplication.getInstance());
		}

		if ("DOWN".equals(msgid)) {
			String fileName = intent.getStringExtra("FileName");
			String md5 = intent.getStringExtra("MD5");
			String tag = intent.getStringExtra("TAG");
			boolean showNotify = intent.getBooleanExtra("SHOWNOTIFY", false);
			intent.getBooleanExtra("ONLYWIFI", false);

			database.updatePathFile(tag, fileName, md5);

			if (callback != null) {
				callback.onDownloaded(tag, fileName, md5);
			}

			// install package
			if (tag.equals("apk")) {
				if (showNotify) {
					CloudMessageHandler.installApk(NewsApplication.getInstance(),
							fileName);
				}
			}
		}

		database = null;
	}

}
