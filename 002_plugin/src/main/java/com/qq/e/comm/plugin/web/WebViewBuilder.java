package com.qq.e.comm.plugin.web;

import com.qq.e.comm.plugin.web.event.ADLifeEventListener;

import android.content.Context;

/**
 * Builds an ad web view with its settings and life-event listener.
 */
public final class WebViewBuilder {
    private final Context context;
    private final AdView adView;
    private ADLifeEventListener listener;
    private boolean javaScriptEnabled;

    public WebViewBuilder(Context context, AdView adView) {
        this.context = context;
        this.adView = adView;
    }

    public WebViewBuilder setLifeEventListener(ADLifeEventListener listener) {
        this.listener = listener;
        return this;
    }

    public WebViewBuilder setJavaScriptEnabled(boolean enabled) {
        this.javaScriptEnabled = enabled;
        return this;
    }

    public AdWebView build() {
        AdWebView view = new AdWebView(context, adView);
        view.initSettings();
        view.getSettings().setJavaScriptEnabled(javaScriptEnabled);
        if (listener != null) {
            view.addLifeEventListener(listener);
        }
        return view;
    }
}
