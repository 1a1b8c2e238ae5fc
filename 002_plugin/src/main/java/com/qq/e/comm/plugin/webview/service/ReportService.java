package com.qq.e.comm.plugin.webview.service;

import com.qq.e.comm.plugin.web.feature.ReportFeature;

/**
 * The interstitial's reports: the app wall's report feature.
 */
public final class ReportService {
    private ReportService() {
    }

    public static JsService getInstance() {
        return ReportFeature.create();
    }
}
