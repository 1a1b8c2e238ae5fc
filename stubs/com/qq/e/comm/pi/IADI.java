/*
 * Stand-in for the ad SDK host's interface of an interstitial plug-in (a marker here: the plug-in
 * declares its public calls itself).
 */
package com.qq.e.comm.pi;

public interface IADI {
}
