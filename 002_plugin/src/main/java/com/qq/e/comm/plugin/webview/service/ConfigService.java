package com.qq.e.comm.plugin.webview.service;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.web.AdWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the setting "key" of the ad's placement.
 */
public final class ConfigService implements JsService {
    private static final ConfigService INSTANCE = new ConfigService();

    public static ConfigService getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "config";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        try {
            return new JSONObject().putOpt("value", GDTADManager.getInstance().getSM().getForPlacement(args.optString("key"), view.getAdView().getPosId()));
        } catch (JSONException e) {
            return null;
        }
    }
}
