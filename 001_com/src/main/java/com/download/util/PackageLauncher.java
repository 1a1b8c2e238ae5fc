/*
 * Looks up the launch intent of an installed package through the application's PackageManager;
 * returns null when none is found or the lookup throws, so callers must check.
 */
package com.download.util;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.download.env.DownLoadApplication;

public class PackageLauncher {
	
	/**
	 * 主动启动应用
	 * @param packagename
	 * @return
	 */
	public static Intent getLaunchIntent(String packagename){
		PackageManager pm = DownLoadApplication.getInstance().getContext().getPackageManager();
		Intent launchIntent = null;
		try {
			launchIntent = pm.getLaunchIntentForPackage(packagename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return launchIntent;
	}

}
