/*
 * Stand-in for the ad SDK host's public type of one native ad, which the plug-in's NativeADData
 * implements and the host's app reads.
 */
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getImgUrl();

    String getIconUrl();

    long getDownloadCount();

    boolean isAPP();

    int getAPPStatus();

    int getProgress();

    int getAPPScore();

    void onExposured(View view);

    void onClicked(View view);
}
