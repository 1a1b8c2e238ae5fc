/*
 * Stand-in for the ad SDK host's download-confirm policy. Its value is stored per placement under
 * "download_confirm", where 2 turns the plug-in's confirm step off.
 */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm(2);

    private final int value;

    DownAPPConfirmPolicy(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
