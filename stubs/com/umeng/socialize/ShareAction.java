/*
 * Stand-in for the social (Umeng) SDK's share action, which the app's unnamed.ShareHelper fills
 * and sends. The SDK is not rebuilt: share() keeps the action, and shared() lists what was shared,
 * in order.
 */
package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.bean.h;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private static final List<ShareAction> shared = new ArrayList<ShareAction>();

    public final Context context;
    public h platform;
    public String title;
    public String text;
    public String mediaUrl;
    public String targetUrl;

    public ShareAction(Context context) {
        this.context = context;
    }

    public void share() {
        synchronized (shared) {
            shared.add(this);
        }
    }

    public static List<ShareAction> shared() {
        synchronized (shared) {
            return new ArrayList<ShareAction>(shared);
        }
    }
}
