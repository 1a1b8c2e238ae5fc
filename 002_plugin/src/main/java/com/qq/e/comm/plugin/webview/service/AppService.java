package com.qq.e.comm.plugin.webview.service;

import com.qq.e.comm.plugin.download.NativeADManager;
import com.qq.e.comm.plugin.web.AdWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the state of the app named by "packageName" (1 installed, 0 not).
 */
public final class AppService implements JsService {
    private static final AppService INSTANCE = new AppService();

    public static AppService getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "app";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        try {
            return new JSONObject().put("status", NativeADManager.getInstance().getAppStatus(args.optString("packageName")));
        } catch (JSONException e) {
            return null;
        }
    }
}
