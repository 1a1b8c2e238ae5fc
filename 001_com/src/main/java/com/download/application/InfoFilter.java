package com.download.application;

import com.download.logic.bean.DownloadInfo;

/**
 * 信息过滤器接口
 * 用于定义对下载信息进行过滤的规则
 */
public interface InfoFilter {
    /**
     * 判断给定的下载信息是否接受处理
     * @param info 下载信息对象，包含下载的相关信息
     * @return 如果接受该下载信息则返回true，否则返回false
     */
    boolean accepts(DownloadInfo info);
}
