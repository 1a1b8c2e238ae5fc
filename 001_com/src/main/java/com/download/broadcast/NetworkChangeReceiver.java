/*
 * Reacts to connectivity broadcasts by asking NetworkUtils for the current network type and
 * passing that integer through the DownloadManager singleton's dispatcher to every registered
 * DownloadStateListener.
 */
package com.download.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.download.application.DownloadManager;
import com.download.util.NetworkUtils;

/**
 * 网络状态变化广播接收器
 * 用于接收系统网络连接状态变化的广播通知
 * 当网络状态发生改变时，会触发相应的网络状态分发机制
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * 当接收到网络状态变化广播时调用
     * 该方法会获取当前网络类型并通过 DownloadManager 分发网络状态信息
     * @param context 应用上下文对象，用于获取系统服务和资源
     * @param intent 接收到的意图对象，包含了网络状态变化的相关信息
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are not read; the type is taken fresh from the context on each
        // broadcast.
        int networkType = NetworkUtils.getNetworkType(context);
        DownloadManager.getInstance().getDispatcher()
                .dispatchState(networkType);
    }
}
