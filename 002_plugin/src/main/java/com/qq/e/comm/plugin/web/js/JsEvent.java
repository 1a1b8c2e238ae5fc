package com.qq.e.comm.plugin.web.js;

import org.json.JSONObject;

/**
 * An event the plug-in sends to the ad page.
 */
public class JsEvent {
    final String name;
    final JSONObject data;

    public JsEvent(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }
}
