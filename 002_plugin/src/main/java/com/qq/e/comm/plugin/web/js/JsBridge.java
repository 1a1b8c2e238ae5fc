package com.qq.e.comm.plugin.web.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.handler.JsHandler;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge between the ad page and the plug-in. The page calls gdtBridge.invoke(name, json);
 * the handler of that name serves it, and its result comes back as the event named by the
 * call's "callback". Events reach the page through its window.onBridgeEvent(name, data).
 */
public final class JsBridge {
    public static final String NAME = "gdtBridge";

    private final AdWebView view;
    private final Map<String, JsHandler> handlers = new HashMap<String, JsHandler>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public JsBridge(AdWebView view) {
        this.view = view;
    }

    public void setHandlers(List<? extends JsHandler> list) {
        handlers.clear();
        for (JsHandler handler : list) {
            handlers.put(handler.getName(), handler);
        }
    }

    @JavascriptInterface
    public void invoke(final String name, final String json) {
        main.post(new Runnable() {
            @Override
            public void run() {
                JsHandler handler = handlers.get(name);
                if (handler == null) {
                    GDTLogger.e("no bridge handler for " + name);
                    return;
                }
                try {
                    JSONObject args = json == null ? new JSONObject() : new JSONObject(json);
                    JSONObject result = handler.handle(view, args);
                    if (result != null && args.has("callback")) {
                        sendEvent(new JsEvent(args.getString("callback"), result));
                    }
                } catch (JSONException e) {
                    GDTLogger.w("bad bridge call " + name, e);
                }
            }
        });
    }

    public void sendEvent(JsEvent event) {
        String data = event.data == null ? "null" : event.data.toString();
        view.evaluateJavascript("window.onBridgeEvent && window.onBridgeEvent(" + JSONObject.quote(event.name) + ","
                + data + ")", null);
    }
}
