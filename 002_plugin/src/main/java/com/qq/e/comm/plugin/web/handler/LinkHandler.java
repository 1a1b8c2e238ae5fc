package com.qq.e.comm.plugin.web.handler;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.feature.WebViewFeature;
import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventType;
import com.qq.e.comm.plugin.request.click.ADClickHandler;
import com.qq.e.comm.plugin.webview.service.JsService;

import org.json.JSONObject;

/**
 * Opens the page's "url" (a page or an app download) in a browser, leaving the app.
 */
public final class LinkHandler implements WebViewFeature, JsService {
    private static final LinkHandler INSTANCE = new LinkHandler();

    public static LinkHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "openUrl";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        ADClickHandler.browse(view.getContext(), args.optString("url"));
        view.fireLifeEvent(new ADLifeEvent(ADLifeEventType.ADLeftApplication, args));
        return null;
    }
}
