package com.qq.e.comm.plugin.web.feature;

import com.qq.e.comm.plugin.web.handler.LinkHandler;

/**
 * The app wall's app download, which the browser takes: the bridge's link handler.
 */
public final class DownloadFeature {
    private DownloadFeature() {
    }

    public static WebViewFeature create() {
        return LinkHandler.getInstance();
    }
}
