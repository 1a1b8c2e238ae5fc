/*
 * Stand-in for the ad SDK host's app-wall listener, implemented by the host's app.
 */
package com.qq.e.ads.appwall;

public interface GridAPPWallListener {
    void onNoAD(int errorCode);

    void onADPresent();

    void onADDismissed();
}
