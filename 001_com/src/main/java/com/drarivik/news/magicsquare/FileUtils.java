package com.drarivik.news.magicsquare;

import android.os.Environment;
import android.text.TextUtils;

public class FileUtils {

	public static String getFileName(String remoteURL) {
		String fileName = remoteURL;

		if (!TextUtils.isEmpty(fileName)) {

			int position = fileName.lastIndexOf("/");
			if (position > 0) {
				fileName = remoteURL.substring(position + 1);
			}
		}

		return fileName;
	}

	public static String getDownloadDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/";
	}
}
