package com.qq.e.comm.plugin.webview.lifecycle;

public interface ADLifeListener {
    void onADLifeEvent(ADLifeEvent event);
}
