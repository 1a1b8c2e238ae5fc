package com.qq.e.comm.plugin.web.feature;

/**
 * The app wall's long-press switch: the bridge handler of the same name.
 */
public final class WebviewGestureListener {
    private WebviewGestureListener() {
    }

    public static WebViewFeature create() {
        return com.qq.e.comm.plugin.web.handler.WebviewGestureListener.getInstance();
    }
}
