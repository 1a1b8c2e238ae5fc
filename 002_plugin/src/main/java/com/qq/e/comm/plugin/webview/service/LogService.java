package com.qq.e.comm.plugin.webview.service;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Writes the page's "msg" to the log.
 */
public final class LogService implements JsService {
    private static final LogService INSTANCE = new LogService();

    public static LogService getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "log";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        GDTLogger.d("interstitial page: " + args.optString("msg"));
        return null;
    }
}
