package com.qq.e.comm.plugin.web.feature;

import com.qq.e.comm.plugin.web.handler.JsHandler;

/**
 * A bridge handler the app wall's page is offered.
 */
public interface WebViewFeature extends JsHandler {
}
