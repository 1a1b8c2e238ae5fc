package com.download.application;

/**
 * 状态监听器接口
 * 用于监听网络状态变化等状态变更事件
 */
public interface DownloadStateListener {
    /**
     * 状态变更回调方法
     * @param state 当前状态值（如网络类型）
     */
    void onStateChanged(int state);
}
