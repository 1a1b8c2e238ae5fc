/*
 * Writes an Android warning log under the PullToRefresh tag that names a deprecated attribute and
 * the attribute to use instead.
 */
package com.drarivik.news.widget.pulltorefresh.internal;

import android.util.Log;

public class DeprecatedAttrLogger {

    public static void logDeprecatedAttr(String oldAttr, String newAttr) {
        final String TAG = "PullToRefresh";
        Log.w(TAG, "You're using the deprecated " + oldAttr + " attr, please switch over to " + newAttr);
    }

}
