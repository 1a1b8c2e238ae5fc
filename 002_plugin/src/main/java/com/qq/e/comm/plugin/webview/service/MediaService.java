package com.qq.e.comm.plugin.webview.service;

import android.content.Intent;
import android.net.Uri;

import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventType;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Plays the page's video "url" in the device's player, leaving the app.
 */
public final class MediaService implements JsService {
    private static final MediaService INSTANCE = new MediaService();

    public static MediaService getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "media";
    }

    @Override
    public JSONObject handle(AdWebView view, JSONObject args) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(args.optString("url")), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
            view.fireLifeEvent(new ADLifeEvent(ADLifeEventType.ADLeftApplication, args));
        } catch (Exception e) {
            GDTLogger.w("no player for " + args.optString("url"), e);
        }
        return null;
    }
}
