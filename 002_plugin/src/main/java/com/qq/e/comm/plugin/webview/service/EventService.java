package com.qq.e.comm.plugin.webview.service;

import com.qq.e.comm.plugin.web.handler.StatusHandler;

/**
 * The interstitial's life events from its page: the bridge's event handler.
 */
public final class EventService {
    private EventService() {
    }

    public static JsService getInstance() {
        return StatusHandler.getInstance();
    }
}
