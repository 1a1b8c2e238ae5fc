package com.qq.e.comm.plugin.web.handler;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.feature.WebViewFeature;
import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventType;
import com.qq.e.comm.plugin.net.Reporter;

import org.json.JSONObject;

/**
 * The page's exposure of its ad: reported at the ad's "url".
 */
public final class ExposureHandler implements WebViewFeature {
    private static final ExposureHandler INSTANCE = new ExposureHandler();

    public static ExposureHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "exposure";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        if (args.has("url")) {
            Reporter.report(args.optString("url"), true);
        }
        view.fireLifeEvent(new ADLifeEvent(ADLifeEventType.Exposured, args));
        return null;
    }
}
