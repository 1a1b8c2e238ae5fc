package com.drarivik.news.magicsquare;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class DownloadServiceConnection implements ServiceConnection {

	final String tag;
	final String remoteURL;
	final String md5;
	final boolean showNotify;
	final boolean onlyWifi;

	DownloadServiceConnection(String tag, String remoteURL, String md5,
                              boolean showNotify, boolean onlyWifi) {
		this.tag = tag;
		this.remoteURL = remoteURL;
		this.md5 = md5;
		this.showNotify = showNotify;
		this.onlyWifi = onlyWifi;
	}

	@Override
	public void onServiceConnected(ComponentName name,
                                   IBinder service) {
		IDownloadBinder binder = IDownloadBinder.Stub.asInterface(service);
		if (binder != null) {
			try {
				binder.startDownload(this.tag, this.remoteURL, this.md5,
						this.showNotify, this.onlyWifi);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
