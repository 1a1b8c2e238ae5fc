package com.qq.e.comm.plugin.web.handler;

import com.qq.e.comm.plugin.web.AdWebView;
import android.view.View;

import org.json.JSONObject;

/**
 * Hides the web view while the page says it is "loading".
 */
public final class LoadingHandler implements JsHandler {
    private static final LoadingHandler INSTANCE = new LoadingHandler();

    public static LoadingHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "loading";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        view.setVisibility(args.optBoolean("loading") ? View.INVISIBLE : View.VISIBLE);
        return null;
    }
}
