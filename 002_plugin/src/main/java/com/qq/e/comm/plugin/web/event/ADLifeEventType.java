package com.qq.e.comm.plugin.web.event;

/**
 * What happened to an ad on its page.
 */
public enum ADLifeEventType {
    ADLoadSucc, ADLoadFail, ResourceLoadFail, ADReady, PopupDisplay, PopupClosed, Exposured, ADClosed, Clicked,
    ADLeftApplication, ADOpenOverlay
}
