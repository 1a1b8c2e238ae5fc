package com.qq.e.comm.plugin.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventListener;
import com.qq.e.comm.plugin.web.event.ADLifeEventType;
import com.qq.e.comm.plugin.web.handler.JsHandler;
import com.qq.e.comm.plugin.web.js.JsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * The web view of an ad page: its bridge serves the page's calls through the handlers set, and
 * the ad's life events go to the listeners added. A failed main page is a ResourceLoadFail.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class AdWebView extends WebView {
    private final AdView adView;
    private final JsBridge jsBridge = new JsBridge(this);
    private final List<ADLifeEventListener> listeners = new ArrayList<ADLifeEventListener>();

    public AdWebView(Context context, AdView adView) {
        super(context);
        this.adView = adView;
    }

    public void initSettings() {
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(jsBridge, JsBridge.NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    fireLifeEvent(new ADLifeEvent(ADLifeEventType.ResourceLoadFail, null));
                }
            }
        });
    }

    public AdView getAdView() {
        return adView;
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public void setHandlers(List<? extends JsHandler> handlers) {
        jsBridge.setHandlers(handlers);
    }

    public void addLifeEventListener(ADLifeEventListener listener) {
        listeners.add(listener);
    }

    public void fireLifeEvent(ADLifeEvent event) {
        for (ADLifeEventListener listener : new ArrayList<ADLifeEventListener>(listeners)) {
            listener.onADLifeEvent(event);
        }
    }

    /** Drops the bridge and listeners and destroys the web view. */
    public void release() {
        listeners.clear();
        removeJavascriptInterface(JsBridge.NAME);
        destroy();
    }
}
