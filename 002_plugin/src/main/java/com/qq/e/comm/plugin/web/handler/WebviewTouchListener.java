package com.qq.e.comm.plugin.web.handler;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.feature.WebViewFeature;
import android.view.View;

import org.json.JSONObject;

/**
 * Lets touches reach the page or not, as the page's "enabled" says.
 */
public final class WebviewTouchListener implements WebViewFeature {
    private static final WebviewTouchListener INSTANCE = new WebviewTouchListener();

    public static WebviewTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "touch";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        view.setOnTouchListener(args.optBoolean("enabled", true) ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                return true;
            }
        });
        return null;
    }
}
