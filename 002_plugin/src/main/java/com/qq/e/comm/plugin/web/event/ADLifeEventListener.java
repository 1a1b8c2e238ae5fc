package com.qq.e.comm.plugin.web.event;

public interface ADLifeEventListener {
    void onADLifeEvent(ADLifeEvent event);
}
