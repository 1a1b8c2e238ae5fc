/*
 * Delivers a state value, such as a network type, to every DownloadStateListener in
 * DownloadManager's static list, synchronously and in registration order; the list is read
 * statically rather than through the stored manager.
 */
package com.download.application;

import java.util.ArrayList;

/**
 * 状态分发器的实现类
 * 该类负责将状态变更通知分发给所有注册的监听器
 */
class StateDispatcherImpl implements StateDispatcher {
    /**
     * 所属的下载管理器实例
     */
    final DownloadManager manager;

    /**
     * 构造函数
     * @param manager 所属的下载管理器实例
     */
    StateDispatcherImpl(DownloadManager manager) {
        this.manager = manager;
    }

    /**
     * 分发状态变更通知
     * 遍历所有注册的状态监听器，并调用它们的onStateChanged方法
     * @param state 新的状态值
     */
    @Override
    public void dispatchState(int state) {
        for (DownloadStateListener listener : (ArrayList<DownloadStateListener>) DownloadManager.listeners) {
            listener.onStateChanged(state);
        }
    }
}
