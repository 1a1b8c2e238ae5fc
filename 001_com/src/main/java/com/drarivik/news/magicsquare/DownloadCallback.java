package com.drarivik.news.magicsquare;

public interface DownloadCallback {
	void onDownloaded(String tag, String fileName, String md5);
}
