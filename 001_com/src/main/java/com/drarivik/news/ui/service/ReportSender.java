package com.drarivik.news.ui.service;

import android.content.Context;

import com.drarivik.news.util.AppInfoUtil;
import com.drarivik.news.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ReportUploader;

class ReportSender implements Runnable {

    final ReportService service;

    ReportSender(ReportService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The application context is used so that the upload does not hold the service itself.
        Context context = service.getApplicationContext();
        Map<String, String> params = new HashMap<String, String>(); // 上报参数
        params.put("app", AppInfoUtil.getPackageName(service.getApplicationContext()));
        params.put("did", DeviceInfo.getDeviceId(service.getApplicationContext())); // 设备识别码
        params.put("version", AppInfoUtil.getVersionName(service.getApplicationContext())); // 版本
        // The channel value is fixed in code and is not read from the build.
        params.put("channel", "99999");
        // Runs on the main thread via the service handler; the upload call is made from there.
        new ReportUploader().upload(context, params);
    }
}
