package com.qq.e.comm.plugin.webview;

import android.content.Context;

import com.qq.e.comm.plugin.ad.ADType;
import com.qq.e.comm.plugin.web.AdView;
import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.event.ADLifeEventListener;
import com.qq.e.comm.plugin.webview.bridge.BridgeEvent;
import com.qq.e.comm.plugin.webview.lifecycle.ADLifeEvent;
import com.qq.e.comm.plugin.webview.lifecycle.ADLifeListener;
import com.qq.e.comm.plugin.webview.listener.ListenerMessage;
import com.qq.e.comm.plugin.webview.listener.NamedListener;
import com.qq.e.comm.plugin.webview.service.JsService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The interstitial's ad web view: the ad web view with the page's services as bridge handlers,
 * and named listeners the ad sends messages to.
 */
public final class AppWallWebView extends AdWebView {
    private final Map<String, NamedListener> namedListeners = new HashMap<String, NamedListener>();
    private final Bridge bridge = new Bridge();

    public AppWallWebView(Context context, final ACTDelegateCallback callback) {
        super(context, new AdView() {
            @Override
            public ADType getAdType() {
                return callback.getAdType();
            }

            @Override
            public String getAdThreadId() {
                return callback.getAdToken();
            }

            @Override
            public String getPosId() {
                return callback.getPosId();
            }
        });
    }

    public final class Bridge {
        public void fireEvent(BridgeEvent event) {
            getJsBridge().sendEvent(event);
        }
    }

    public void init() {
        initSettings();
    }

    public Bridge getBridge() {
        return bridge;
    }

    public void addLifeListener(final ADLifeListener listener) {
        addLifeEventListener(new ADLifeEventListener() {
            @Override
            public void onADLifeEvent(com.qq.e.comm.plugin.web.event.ADLifeEvent event) {
                listener.onADLifeEvent(new ADLifeEvent(event.getType(), event.getData()));
            }
        });
    }

    public void setServices(List<JsService> services) {
        setHandlers(services);
    }

    public void addListener(NamedListener listener) {
        namedListeners.put(listener.getName(), listener);
    }

    public void removeListener(String name) {
        namedListeners.remove(name);
    }

    public void notifyListener(String name, ListenerMessage message) {
        NamedListener listener = namedListeners.get(name);
        if (listener != null) {
            listener.onMessage(message);
        }
    }
}
