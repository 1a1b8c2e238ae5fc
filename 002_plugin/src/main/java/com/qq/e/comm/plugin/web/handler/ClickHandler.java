package com.qq.e.comm.plugin.web.handler;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.feature.WebViewFeature;
import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventType;
import com.qq.e.comm.plugin.net.Reporter;
import com.qq.e.comm.plugin.request.click.ADClickHandler;

import org.json.JSONObject;

/**
 * The page's click on its ad: the click report goes to the ad's "url" and, when the page names a
 * "target", that page opens in a browser.
 */
public final class ClickHandler implements WebViewFeature {
    private static final ClickHandler INSTANCE = new ClickHandler();

    public static ClickHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "click";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        if (args.has("url")) {
            Reporter.report(args.optString("url"), true);
        }
        view.fireLifeEvent(new ADLifeEvent(ADLifeEventType.Clicked, args));
        if (args.has("target")) {
            ADClickHandler.browse(view.getContext(), args.optString("target"));
            view.fireLifeEvent(new ADLifeEvent(ADLifeEventType.ADLeftApplication, args));
        }
        return null;
    }
}
