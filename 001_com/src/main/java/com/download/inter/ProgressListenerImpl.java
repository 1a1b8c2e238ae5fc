/*
 * Progress listener set on each submitted download that reacts only at 100 percent or more. At
 * that point it passes the package name to the app's DownloadEventListener, if one is set.
 */
package com.download.inter;

import com.download.logic.basic.ProgressListener;

/**
 * 下载进度监听
 */
class ProgressListenerImpl implements ProgressListener {

	final DownloadManager manager;
	
	ProgressListenerImpl(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(int contentLen, int id, int percent, String pkName) {
		if (percent >= 100) {
			if (manager.listener != null) {
				manager.listener.onDownloadComplete(pkName);
			}
		}

	}

}
