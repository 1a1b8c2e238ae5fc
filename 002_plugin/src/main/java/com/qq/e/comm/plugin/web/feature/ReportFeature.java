package com.qq.e.comm.plugin.web.feature;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.net.Reporter;
import com.qq.e.comm.plugin.webview.service.JsService;

import org.json.JSONObject;

/**
 * Sends the page's report to its "url".
 */
public final class ReportFeature implements WebViewFeature, JsService {
    private static final ReportFeature INSTANCE = new ReportFeature();

    public static ReportFeature create() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "report";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        Reporter.report(args.optString("url"), true);
        return null;
    }
}
