/*
 * Stand-in for the ad SDK host's banner size type (the banner plug-in only takes it).
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
