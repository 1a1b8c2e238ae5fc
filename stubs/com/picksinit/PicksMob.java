/*
 * Stand-in for the "picks" ad SDK's entry class (com.picksinit.PicksMob). Ad services are not
 * rebuilt: it keeps the settings the app hands it so the app's code runs, and serves no ads.
 */
package com.picksinit;

import android.content.Context;

public class PicksMob {

    private static final PicksMob INSTANCE = new PicksMob();

    private Context context;
    private String publisherId;
    private String channelId;
    private boolean initialized;
    private int adResourceRp;
    private int cver;
    private int sspId;
    private String userAgent;

    public static PicksMob getInstance() {
        return INSTANCE;
    }

    public void setmAdResourceRp(int adResourceRp) {
        this.adResourceRp = adResourceRp;
    }

    public void setmCver(int cver) {
        this.cver = cver;
    }

    public void init(Context context, String publisherId, String channelId, boolean initialized) {
        this.context = context;
        this.publisherId = publisherId;
        this.channelId = channelId;
        this.initialized = initialized;
    }

    public void initUserAgent() {
        userAgent = System.getProperty("http.agent");
    }

    public void setSSPId(int sspId) {
        this.sspId = sspId;
    }

    public Context getContext() {
        return context;
    }

    public String getPkgName() {
        return context.getPackageName();
    }
}
