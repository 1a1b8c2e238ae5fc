package com.qq.e.comm.plugin.request;

import android.net.Uri;

import com.qq.e.comm.plugin.net.Reporter;
import com.qq.e.comm.util.StringUtil;

/**
 * Reports an ad's exposure to the ad server at the ad's exposure url, with the ad's run.
 */
public final class ExposureReporter {
    public interface Callback {
        void onSuccess();

        void onFail();
    }

    private ExposureReporter() {
    }

    /** Sends the report in the background; the callback runs on that thread. */
    public static void report(final String exposureUrl, final ADRequest request, final Callback callback) {
        if (StringUtil.isEmpty(exposureUrl)) {
            callback.onFail();
            return;
        }
        final String url = Uri.parse(exposureUrl).buildUpon()
                .appendQueryParameter("tid", request.getThreadId())
                .appendQueryParameter("posid", request.getPosId())
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Reporter.get(url);
                } catch (Exception e) {
                    callback.onFail();
                    return;
                }
                callback.onSuccess();
            }
        }, "gdt_exposure").start();
    }
}
