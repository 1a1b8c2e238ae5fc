package com.drarivik.news.magicsquare;

class DownloadRunnable implements Runnable {

	final DownloadBinderImpl owner;
	final String tag;
	final String remoteURL;
	final String md5;
	final boolean showNotify;
	final boolean onlyWifi;

	DownloadRunnable(DownloadBinderImpl owner, String tag,
			String remoteURL, String md5, boolean showNotify,
			boolean onlyWifi) {
		this.owner = owner;
		this.tag = tag;
		this.remoteURL = remoteURL;
		this.md5 = md5;
		this.showNotify = showNotify;
		this.onlyWifi = onlyWifi;
	}

	@Override
	public void run() {
		owner.downloadFile(this.tag, this.remoteURL, this.md5, this.showNotify,
				this.onlyWifi);
	}
}
