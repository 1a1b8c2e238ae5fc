package com.qq.e.comm.plugin.web.feature;

import com.qq.e.comm.plugin.web.AdWebView;

import org.json.JSONObject;

/**
 * Loads the page afresh when it asks to.
 */
public final class DataRefreshCallback implements WebViewFeature {
    private static final DataRefreshCallback INSTANCE = new DataRefreshCallback();

    public static DataRefreshCallback create() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "refresh";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        view.reload();
        return null;
    }
}
