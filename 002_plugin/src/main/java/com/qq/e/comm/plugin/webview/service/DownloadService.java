package com.qq.e.comm.plugin.webview.service;

import com.qq.e.comm.plugin.web.handler.LinkHandler;

/**
 * The interstitial's app download, which the browser takes: the bridge's link handler.
 */
public final class DownloadService {
    private DownloadService() {
    }

    public static JsService getInstance() {
        return LinkHandler.getInstance();
    }
}
