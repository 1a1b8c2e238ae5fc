package com.download.application;

import com.download.logic.bean.DownloadAppBean;

/**
 * 应用查询监听器接口
 * 用于查询应用信息并接收可用性变化
 */
public interface AppQueryListener {
    /**
     * 根据包名查询应用信息
     * @param packageName 要查询的应用包名
     * @return 返回查询到的应用信息对象
     */
    DownloadAppBean queryApp(String packageName);

    /**
     * 当应用可用性发生变化时的回调方法
     * @param available 布尔值，表示应用当前的可用性状态，true表示可用，false表示不可用
     */
    void onAvailabilityChanged(boolean available);
}
