package com.qq.e.comm.plugin.web.event;

import org.json.JSONObject;

/**
 * One event of an ad's life on its page, with the data the page sent (empty when none).
 */
public class ADLifeEvent {
    private final ADLifeEventType type;
    private final JSONObject data;

    public ADLifeEvent(ADLifeEventType type, JSONObject data) {
        this.type = type;
        this.data = data == null ? new JSONObject() : data;
    }

    public ADLifeEventType getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }
}
