package com.qq.e.comm.plugin.web.feature;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.web.AdWebView;

import org.json.JSONObject;

/**
 * Keeps the page's "key" = "value" in the settings of the ad's placement.
 */
public final class FeatureSaveTask implements WebViewFeature {
    private static final FeatureSaveTask INSTANCE = new FeatureSaveTask();

    public static FeatureSaveTask create() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "save";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        GDTADManager.getInstance().getSM().setDEVCodeSetting(args.optString("key"), args.opt("value"), view.getAdView().getPosId());
        return null;
    }
}
