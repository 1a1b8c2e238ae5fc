package com.download.broadcast;

/**
 * 下载更新监听器接口
 * 用于监听应用下载过程中的进度更新通知
 */
public interface DownloadUpdateListener {
    /**
     * 下载进度更新回调方法
     * @param progress 当前下载进度
     * @param packageName 应用的包名
     * @param id 下载任务ID，缺省为-1
     * @param status 下载状态码
     */
    void onDownloadUpdate(int progress, String packageName, int id, int status);
}
