/*
 * Keeps the download library's Context and debug flag in a lazily created singleton. init stores
 * the Context first, then creates the DownloadManager singleton.
 */
package com.download.env;

import android.content.Context;

import com.download.inter.DownloadManager;

public class DownLoadApplication {

	private Context mContext;

	private boolean mIsDebug;

	private static DownLoadApplication mInstance;

	public static DownLoadApplication getInstance() {
		if(mInstance == null) {
			synchronized (DownLoadApplication.class) {
				if(mInstance == null) {
					mInstance = new DownLoadApplication();
				}
			}
		}
		return mInstance;
	}

	public void init(Context context, boolean isDebug) {
		if(context != null) {
			mContext = context;
		}else {
			throw new IllegalAccessError("DownLoad jar init method's context is null, please check.......");
		}
		mIsDebug = isDebug;
		// DownloadManager's constructor reads the Context back from here, so this call must follow
		// the assignment above.
		DownloadManager.getInstance();
	}

	public Context getContext() {
		return mContext;
	}

	public boolean IsDebug() {
		return mIsDebug;
	}

}
