package com.qq.e.comm.plugin.web.handler;

import com.qq.e.comm.plugin.web.AdWebView;

import org.json.JSONObject;

/**
 * Scrolls the web view to the page's "x", "y".
 */
public final class ScrollHandler implements JsHandler {
    private static final ScrollHandler INSTANCE = new ScrollHandler();

    public static ScrollHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "scroll";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        view.scrollTo(args.optInt("x"), args.optInt("y"));
        return null;
    }
}
