package com.qq.e.comm.plugin.webview.lifecycle;

import com.qq.e.comm.plugin.web.event.ADLifeEventType;

import org.json.JSONObject;

/**
 * An interstitial's life event, as its web view passes it on.
 */
public final class ADLifeEvent extends com.qq.e.comm.plugin.web.event.ADLifeEvent {
    public ADLifeEvent(ADLifeEventType type, JSONObject data) {
        super(type, data);
    }
}
