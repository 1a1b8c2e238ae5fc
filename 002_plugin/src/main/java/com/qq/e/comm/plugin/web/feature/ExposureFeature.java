package com.qq.e.comm.plugin.web.feature;

import com.qq.e.comm.plugin.web.handler.ExposureHandler;

/**
 * The app wall's exposure: the bridge's exposure handler.
 */
public final class ExposureFeature {
    private ExposureFeature() {
    }

    public static WebViewFeature create() {
        return ExposureHandler.getInstance();
    }
}
