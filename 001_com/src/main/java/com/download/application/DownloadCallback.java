package com.download.application;

import com.download.logic.bean.DownloadInfo;

/**
 * 下载回调接口
 * 用于处理下载相关的事件回调
 */
public interface DownloadCallback {
    /**
     * 下载进度回调方法
     * @param downloadProgress 下载进度
     * @param downloadId 第二个整型参数
     */
    void onProgress(int downloadProgress, int downloadId);

    /**
     * 下载信息回调方法
     * @param downloadInfo 下载信息对象，包含下载的详细信息
     */
    void onDownloadInfo(DownloadInfo downloadInfo);
}
