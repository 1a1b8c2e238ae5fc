/*
 * Stand-in for the ad SDK host's interface of an app-wall plug-in (the host calls these).
 */
package com.qq.e.comm.pi;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

public interface GWI {
    void show();

    void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy);
}
