package com.qq.e.comm.plugin.request.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.plugin.ad.ADType;
import com.qq.e.comm.plugin.net.Reporter;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Handles a click on an ad: reports it at the ad's click url ("rl"); the ad server answers with
 * the page or app download to open ("url"), which opens in a browser. An app download asks first
 * when the confirm dialog is on and the view sits in an activity.
 */
public final class ADClickHandler {
    public enum BrowserType {
        SysBrowser, InnerBrowser
    }

    public static final class ClickData {
        final JSONObject ad;
        final JSONObject extra;

        /** extra: further click parameters, sent with the click report; may be null. */
        public ClickData(JSONObject ad, JSONObject extra) {
            this.ad = ad;
            this.extra = extra;
        }
    }

    public static final class ReportData {
        final String threadId;
        final ADType adType;
        final String posId;

        public ReportData(String threadId, ADType adType, String posId) {
            this.threadId = threadId;
            this.adType = adType;
            this.posId = posId;
        }
    }

    public static final class ClickOptions {
        final int actType;
        final BrowserType browserType;
        final String targetUrl;
        final boolean autoPop;
        final boolean statusChangeTip;
        final boolean confirmDialog;

        /** actType 1 is an app download, 0 a page; targetUrl, when not null, replaces the server's answer. */
        public ClickOptions(int actType, BrowserType browserType, String targetUrl, boolean autoPop,
                boolean statusChangeTip, boolean confirmDialog) {
            this.actType = actType;
            this.browserType = browserType;
            this.targetUrl = targetUrl;
            this.autoPop = autoPop;
            this.statusChangeTip = statusChangeTip;
            this.confirmDialog = confirmDialog;
        }
    }

    private ADClickHandler() {
    }

    public static void handleClick(final View view, final ClickData data, ReportData report, final ClickOptions options) {
        Uri.Builder builder = Uri.parse(data.ad.optString("rl")).buildUpon()
                .appendQueryParameter("tid", report.threadId)
                .appendQueryParameter("posid", report.posId)
                .appendQueryParameter("pos_type", String.valueOf(report.adType.getPosType()));
        if (data.extra != null) {
            for (Iterator<String> keys = data.extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.appendQueryParameter(key, data.extra.optString(key));
            }
        }
        final String clickUrl = builder.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String target = options.targetUrl;
                try {
                    String answer = Reporter.get(clickUrl);
                    if (target == null) {
                        target = new JSONObject(answer).optString("url", null);
                    }
                } catch (Exception e) {
                    GDTLogger.w("click report failed", e);
                }
                if (target == null) {
                    return;
                }
                final String url = target;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        open(view.getContext(), data.ad, url, options);
                    }
                });
            }
        }, "gdt_click").start();
    }

    private static void open(final Context context, JSONObject ad, final String url, ClickOptions options) {
        if (options.actType == 1 && options.confirmDialog && context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setMessage("下载 " + ad.optString("txt") + "?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            browse(context, url);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            browse(context, url);
        }
    }

    /** Both browser types open the page in a browser; the host's own browser is not part of the plug-in. */
    public static void browse(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            GDTLogger.w("no browser for " + url, e);
        }
    }
}
