/*
 * Stand-in for the ad SDK's own ad manager (the one unnamed.AdSdk starts; not the app's
 * unnamed.AdManager). Ad services are not rebuilt: it keeps its settings and serves no ads.
 */
package com.cmcm.adsdk;

import android.content.Context;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private Context context;
    private String publisherId;
    private boolean debugMode;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String publisherId) {
        this.context = context;
        this.publisherId = publisherId;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
