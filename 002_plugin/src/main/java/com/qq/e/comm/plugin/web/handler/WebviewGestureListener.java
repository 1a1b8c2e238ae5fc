package com.qq.e.comm.plugin.web.handler;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.feature.WebViewFeature;
import android.view.View;

import org.json.JSONObject;

/**
 * Allows the long press on the page or not, as the page's "longPress" says.
 */
public final class WebviewGestureListener implements WebViewFeature {
    private static final WebviewGestureListener INSTANCE = new WebviewGestureListener();

    public static WebviewGestureListener getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "gesture";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        view.setOnLongClickListener(args.optBoolean("longPress", true) ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        return null;
    }
}
