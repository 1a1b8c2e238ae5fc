package com.qq.e.comm.plugin.webview.service;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.web.AdWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the device id and API level.
 */
public final class DeviceService implements JsService {
    private static final DeviceService INSTANCE = new DeviceService();

    public static DeviceService getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "device";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        try {
            GDTADManager.DeviceStatus device = GDTADManager.getInstance().getDeviceStatus();
            return new JSONObject().put("did", device.getDid()).put("apil", device.getVersion());
        } catch (JSONException e) {
            return null;
        }
    }
}
