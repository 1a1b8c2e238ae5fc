package com.qq.e.comm.plugin.web;

import android.content.Context;

import com.qq.e.comm.plugin.ad.ADType;
import com.qq.e.comm.plugin.web.event.ADLifeEventListener;
import com.qq.e.comm.plugin.web.feature.WebViewFeature;

import java.util.List;

/**
 * The app wall's ad web view, showing the ad of its activity delegate (none while the page is
 * only preloaded); its bridge handlers are the wall's features.
 */
public final class AppWallWebView extends AdWebView {

    public AppWallWebView(Context context, final ACTDelegateCallback callback) {
        super(context, callback == null ? null : new AdView() {
            @Override
            public ADType getAdType() {
                return callback.getADType();
            }

            @Override
            public String getAdThreadId() {
                return callback.getThreadId();
            }

            @Override
            public String getPosId() {
                return callback.getPosId();
            }
        });
    }

    public void init() {
        initSettings();
    }

    public void setADLifeEventListener(ADLifeEventListener listener) {
        addLifeEventListener(listener);
    }

    public void setFeatures(List<WebViewFeature> features) {
        setHandlers(features);
    }
}
