/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (the SDK is not available). It only
 * holds what StartActivity calls: the shared instance and initialize, which records the
 * application context the SDK was started with.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }
}
