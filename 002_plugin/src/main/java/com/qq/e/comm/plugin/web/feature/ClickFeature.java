package com.qq.e.comm.plugin.web.feature;

import com.qq.e.comm.plugin.web.handler.ClickHandler;

/**
 * The app wall's click: the bridge's click handler.
 */
public final class ClickFeature {
    private ClickFeature() {
    }

    public static WebViewFeature create() {
        return ClickHandler.getInstance();
    }
}
