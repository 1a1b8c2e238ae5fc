package com.qq.e.comm.plugin.web.handler;

import com.qq.e.comm.plugin.web.AdWebView;

import org.json.JSONObject;

/**
 * Serves the ad page's bridge calls of one name, on the main thread; a result other than null
 * goes back to the page.
 */
public interface JsHandler {
    String getName();

    JSONObject handle(AdWebView view, JSONObject args);
}
