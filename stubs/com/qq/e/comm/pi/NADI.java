/*
 * Stand-in for the ad SDK host's interface of a native-ad loader plug-in (the host calls these).
 */
package com.qq.e.comm.pi;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

public interface NADI {
    void loadAd(int count);

    void setBrowserType(int browserType);

    void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy);
}
