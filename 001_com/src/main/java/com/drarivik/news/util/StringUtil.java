/*
 * String helpers: parsing int and long values with a fallback default, formatting the current date
 * with a pattern, turning a packed version code into a dotted string, and a null-tolerant
 * substring test.
 */
package com.drarivik.news.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
    /**
     * Only a lowercase "0x" prefix selects base 16; for example, "0x1F" gives 31. "0X1F", "-0x10"
     * and values outside the int range, such as "0xFFFFFFFF", throw inside the try and return the
     * default.
     */
    public static int parseIntOrDefault(String value, int deafultValue) {
        int result = deafultValue;

        try {
            if (TextUtils.isEmpty(value)) {
                result = deafultValue;
            } else {
                if (value.startsWith("0x")) {
                    result = Integer.valueOf(value.substring("0x".length()), 16);
                } else {
                    result = Integer.valueOf(value);
                }
            }

        } catch (Exception e) {
            result = deafultValue;
        }

        return result;
    }

    /**
     * Follows the same rules as parseIntOrDefault, using the long range.
     */
    public static long parseLongOrDefault(String value, long deafultValue) {
        long result = deafultValue;

        try {
            if (TextUtils.isEmpty(value)) {
                result = deafultValue;
            } else {
                if (value.startsWith("0x")) {
                    result = Long.valueOf(value.substring("0x".length()), 16);
                } else {
                    result = Long.valueOf(value);
                }
            }

        } catch (Exception e) {
            result = deafultValue;
        }

        return result;
    }

    /**
     * Formats the current time with the default locale. An invalid pattern throws
     * IllegalArgumentException to the caller.
     */
    public static String formatDate(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    /**
     * Splits the code by decimal position. For example, 10213045 gives 10213045 / 10000000 = 1,
     * then 102 % 100 = 2, then 1021 % 10 = 1, then 3045, which yields "1.2.1.3045".
     */
    public static String formatVersionCode(int versionCode) {
        return String.format(Locale.US, "%d.%d.%d.%d",
                versionCode / 10000000,
                versionCode / 100000 % 100,
                versionCode / 10000 % 10,
                versionCode % 10000);
    }

    /**
     * Returns false if either argument is null. An empty search string matches any non-null str,
     * because indexOf returns 0.
     */
    public static boolean containsText(CharSequence str, CharSequence serachFor) {
        int pos = -1;

        if (str != null && serachFor != null) {
            String src = str.toString();
            String seach = serachFor.toString();
            pos = src.indexOf(seach, 0);
        }

        return pos >= 0;
    }
}
