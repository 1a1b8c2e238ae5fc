package com.qq.e.comm.plugin.webview.service;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.web.AdWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the network type (0 none, 1 wifi, 2 mobile).
 */
public final class NetworkService implements JsService {
    private static final NetworkService INSTANCE = new NetworkService();

    public static NetworkService getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "network";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        try {
            return new JSONObject().put("conn", GDTADManager.getInstance().getDeviceStatus().getNetworkType().getConnValue());
        } catch (JSONException e) {
            return null;
        }
    }
}
