package com.qq.e.comm.plugin.download.status;

/**
 * Told when the app of an app ad changes state (status 1 installed, 0 not installed).
 */
public interface ADStatusListener {
    void onADStatusChanged(String packageName, int status, int progress);
}
