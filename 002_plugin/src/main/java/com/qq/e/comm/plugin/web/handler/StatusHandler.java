package com.qq.e.comm.plugin.web.handler;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventType;
import com.qq.e.comm.plugin.webview.service.JsService;

import org.json.JSONObject;

/**
 * The page's news of its ad: the life event named by "type", with its "data".
 */
public final class StatusHandler implements JsService {
    private static final StatusHandler INSTANCE = new StatusHandler();

    public static StatusHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "event";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        try {
            view.fireLifeEvent(new ADLifeEvent(ADLifeEventType.valueOf(args.optString("type")), args.optJSONObject("data")));
        } catch (IllegalArgumentException e) {
            // an event the plug-in does not know is dropped
        }
        return null;
    }
}
