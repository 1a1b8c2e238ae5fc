/*
 * Turns download progress broadcasts into listener callbacks. onReceive ignores pause and resume
 * actions and intents without extras. For the rest it reads progress, id, package name and status
 * from the extras and passes them to every registered DownloadUpdateListener. Listeners live in
 * one static synchronized list shared by all receiver instances, and add refuses duplicates.
 */
package com.download.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载应用广播接收器
 * 用于接收下载进度更新的广播消息，并将进度信息通知给注册的监听器
 */
public class DownloadAppReceiver extends BroadcastReceiver {
    /**
     * 日志标签，用于调试日志输出
     * 值为当前类的简单名称
     */
    private static final String TAG = DownloadAppReceiver.class
            .getSimpleName();

    /**
     * 线程安全的下载进度监听器列表
     * 用于存储所有注册的下载进度监听器
     */
    private static List listeners = Collections
            .synchronizedList(new ArrayList());

    /**
     * Registers a progress listener; one already present is not added again.
     */
    public static void addListener(DownloadUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public static void removeListener(DownloadUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * 分发下载进度更新到所有监听器
     * 遍历监听器列表并调用每个监听器的onDownloadUpdate方法
     * @param progress 下载进度
     * @param pkname 应用包名
     * @param id 下载任务ID
     * @param status 下载状态码
     */
    private void dispatchUpdate(int progress, String pkname, int id,
                                int status) {
        // Listeners are called on the receiving thread in the order they were added; an empty list
        // means the update is simply dropped.
        for (DownloadUpdateListener listener : (List<DownloadUpdateListener>) listeners) {
            listener.onDownloadUpdate(progress, pkname, id, status);
        }
    }

    /**
     * 广播接收器的接收方法
     * 当接收到广播时执行的核心方法，根据Intent动作处理不同类型的消息
     * @param context 应用上下文
     * @param intent 接收到的广播意图
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Pause and resume actions return here before any extras are read, so they never reach
        // listeners.
        if (com.download.logic.basic.DownloadManager.pauseAction.equals(intent.getAction())
                || "download_resume".equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Bundle.getInt yields 0 when a key is absent, so a missing progress or download_status
        // arrives as 0.
        int progress = extras.getInt("progress");
        // id defaults to -1 and the package name to null when their keys are absent, which lets
        // listeners tell an unsent id from a real 0.
        int id = -1;
        if (extras.containsKey("id")) {
            id = extras.getInt("id");
        }
        String package_name = null;
        if (extras.containsKey("pkname")) {
            package_name = extras.getString("pkname");
        }
        int status = extras.getInt("download_status");
        dispatchUpdate(progress, package_name, id, status);
        Log.d("DownloadSdk", "广播接收进度:" + progress);
    }
}
