/*
 * Settable description of one app download: its ids, package, URL and display name, plus flags the
 * listener classes read. autoInstall starts true, so a finished download is opened for install
 * unless it is turned off. Setting cancellable to false makes NotificationListenerImpl skip
 * progress notifications.
 */
package com.download.inter;

import android.support.v4.app.NotificationCompat;

public class DownloadTask {
	private int appId = 0;
	private int notifyId = 0;
	private int state = 0;
	private String pkName = "";
	private String downloadUrl = "";
	private String appName = "";
	private boolean cancellable = true;
	private String title;
	private boolean autoInstall = true;
	private boolean silent = false;
	/**
	 * Progress builder that NotificationListenerImpl caches on the first update and reuses, so the
	 * pause and resume buttons are added only once.
	 */
	private NotificationCompat.Builder builder;

	private String summary = "";

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean getAutoInstall() {
		return autoInstall;
	}
	public void setAutoInstall(boolean auto) {
		this.autoInstall = auto;
	}
	
	public int getNotifyId() {
		return notifyId;
	}
	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}
	
	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public String getPkName() {
		return pkName;
	}
	public void setPkName(String pkName) {
		this.pkName = pkName;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public boolean getCancellable() {
		return cancellable;
	}
	public void setCancellable(boolean cancellable) {
		this.cancellable = cancellable;
	}
	public void setBuilder(NotificationCompat.Builder builder) {
		this.builder = builder;
	}
	public NotificationCompat.Builder getBuilder() {
		return builder;
	}
	
}
