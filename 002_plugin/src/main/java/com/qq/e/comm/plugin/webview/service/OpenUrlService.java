package com.qq.e.comm.plugin.webview.service;

import com.qq.e.comm.plugin.web.handler.LinkHandler;

/**
 * The interstitial's links: the bridge's link handler.
 */
public final class OpenUrlService {
    private OpenUrlService() {
    }

    public static JsService getInstance() {
        return LinkHandler.getInstance();
    }
}
