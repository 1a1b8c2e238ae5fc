/*
 * Stand-in for the Baidu mobile statistics SDK's StatService, which ActivityBase calls on each
 * screen's resume and pause when its statistics are on. The SDK is not rebuilt: the calls are
 * taken and nothing is sent.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
