package com.qq.e.comm.plugin.webview.service;

import com.qq.e.comm.plugin.web.handler.JsHandler;

/**
 * A bridge handler the interstitial's page is offered.
 */
public interface JsService extends JsHandler {
}
