package com.qq.e.comm.plugin.webview.listener;

public interface NamedListener {
    String getName();

    void onMessage(ListenerMessage message);
}
