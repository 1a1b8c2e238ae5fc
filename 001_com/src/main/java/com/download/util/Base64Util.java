package com.download.util;

import android.util.Base64;

public class Base64Util {

	public static String encode(String str) {
		return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
	}

}
