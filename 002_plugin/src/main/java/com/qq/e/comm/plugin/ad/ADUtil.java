package com.qq.e.comm.plugin.ad;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Ad helpers, and the parameters of one load request (placement, request type, count, result and
 * placement type).
 */
public final class ADUtil {
    /** The host's activity that runs the plug-in's activity delegates. */
    private static final String HOST_ACTIVITY = "com.qq.e.ads.ADActivity";

    private String posId;
    private int requestType;
    private int adCount;
    private int resultType;
    private int posType;

    public static String getActivityClassName() {
        return HOST_ACTIVITY;
    }

    /** Logs a call on a destroyed ad and tells the caller to drop it. */
    public static boolean isDestroyed(boolean destroyed) {
        if (destroyed) {
            GDTLogger.e("AD has been destroyed");
        }
        return destroyed;
    }

    /** An ad whose action type is 1 installs an app; others open a page. */
    public static boolean isAppAd(JSONObject ad) {
        return ad != null && ad.optInt("acttype") == 1;
    }

    /** App status 1 is an installed app. */
    public static boolean isAppInstalled(int appStatus) {
        return appStatus == 1;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getPosType() {
        return posType;
    }

    public void setPosType(int posType) {
        this.posType = posType;
    }
}
