package com.qq.e.comm.plugin.web.handler;

import com.qq.e.comm.plugin.web.AdWebView;

import org.json.JSONObject;

/**
 * Sets the web view's height to the page's "height" in dp.
 */
public final class UpdateRunnable implements JsHandler {
    private static final UpdateRunnable INSTANCE = new UpdateRunnable();

    public static UpdateRunnable getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "update";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().height = (int) (args.optInt("height") * view.getResources().getDisplayMetrics().density);
            view.requestLayout();
        }
        return null;
    }
}
