package com.qq.e.comm.plugin.webview;

import com.qq.e.comm.plugin.ad.ADType;

/**
 * The ad an interstitial web view shows: its type, token (the run's thread id) and placement.
 */
public interface ACTDelegateCallback {
    ADType getAdType();

    String getAdToken();

    String getPosId();
}
