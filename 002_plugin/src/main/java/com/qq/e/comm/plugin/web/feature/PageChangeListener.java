package com.qq.e.comm.plugin.web.feature;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Brings the web view back to the top when the page turns to another of its pages.
 */
public final class PageChangeListener implements WebViewFeature {
    private static final PageChangeListener INSTANCE = new PageChangeListener();

    public static PageChangeListener create() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "pageChange";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        GDTLogger.d("app wall page " + args.optInt("page"));
        view.scrollTo(0, 0);
        return null;
    }
}
