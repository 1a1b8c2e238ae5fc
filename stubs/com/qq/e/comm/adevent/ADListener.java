/*
 * Stand-in for the ad SDK host's listener of plug-in events.
 */
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent event);
}
