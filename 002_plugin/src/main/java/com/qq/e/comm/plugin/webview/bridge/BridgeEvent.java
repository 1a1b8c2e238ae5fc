package com.qq.e.comm.plugin.webview.bridge;

import com.qq.e.comm.plugin.web.js.JsEvent;

import org.json.JSONObject;

/**
 * An event the plug-in sends to the interstitial page.
 */
public final class BridgeEvent extends JsEvent {
    public BridgeEvent(String name, JSONObject data) {
        super(name, data);
    }
}
