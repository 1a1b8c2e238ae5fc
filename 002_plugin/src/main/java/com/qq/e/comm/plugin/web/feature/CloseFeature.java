package com.qq.e.comm.plugin.web.feature;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventType;

import org.json.JSONObject;

/**
 * The page closing the wall.
 */
public final class CloseFeature implements WebViewFeature {
    private static final CloseFeature INSTANCE = new CloseFeature();

    public static CloseFeature create() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "close";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        view.fireLifeEvent(new ADLifeEvent(ADLifeEventType.PopupClosed, args));
        return null;
    }
}
