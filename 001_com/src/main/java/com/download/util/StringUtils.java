package com.download.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    /**
     * Check if a string is empty.
     * 
     * @param str String.
     * @return Empty or not. True, string is empty, else reverse.
     */
    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank.
        return (str == null || str.trim().length() <= 0);
    }

    /**
     * Replace double slash to one.
     * 
     * @param source String.
     * @return New string.
     */
    public static String replaceDoubleSlash(String source) {
        String result = "";

        if (source != null) {
            // Replaces each non-overlapping "//" with "/", so "///" becomes "//". A null source
            // gives an empty string.
            Pattern pattern = Pattern.compile("\\/\\/");

            Matcher matcher = pattern.matcher(source);
            result = ((matcher.replaceAll("\\/")).toString());
        }

        return result;
    }

    /**
     * Converts a byte count to megabytes rounded to one decimal, at least 0.1.
     *
     * @param source size in bytes
     * @return size in megabytes
     */
    public static double toMegabytes(double source) {
        double target = 0;
        if(source > 0 ) {
            target = Math.round(source/1024/1024*10)/10.0;
        }
        // Anything that rounds to 0, including non-positive input, is reported as 0.1. Example:
        // 20000 bytes is about 0.02 MB, which rounds to 0.0, so 0.1 is returned.
        if(target <= 0)
            target = 0.1;
        return target;
    }
}
