package com.qq.e.comm.plugin.web.feature;

/**
 * The app wall's touch switch: the bridge handler of the same name.
 */
public final class WebviewTouchListener {
    private WebviewTouchListener() {
    }

    public static WebViewFeature create() {
        return com.qq.e.comm.plugin.web.handler.WebviewTouchListener.getInstance();
    }
}
