package com.drarivik.news.magicsquare;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.util.AppInfoUtil;

public class DownloadService extends IntentService {

	private IDownloadBinder.Stub binder = new DownloadBinderImpl();
	private static Context appContext = null;

	public DownloadService() {
		super("com.drarivik.news.magicsquare.DownloadService");
	}

	@Override
	public void onCreate() {
		appContext = NewsApplication.getInstance();
		super.onCreate();
	}

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	public static void bindAndDownload(Context context, String tag,
			String remoteURL, String md5, boolean showNotify, boolean onlyWifi) {
		DownloadServiceConnection conn = new DownloadServiceConnection(tag,
				remoteURL, md5, showNotify, onlyWifi);
		try {
			Intent intent = new Intent();
			intent.setAction("com.drarivik.news.magicsquare.DownloadService");
			intent.setPackage(AppInfoUtil.getPackageName(NewsApplication.getInstance()));
			context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
