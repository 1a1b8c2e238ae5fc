/*
 * Stand-in for the Xiaomi MiPush SDK's client (MiPushClient, obfuscated "b" as the app calls it).
 * Registration makes a registration id for the app (kept across calls, as the SDK keeps its own)
 * and answers with the "register" command result; topic calls record the topic and answer with
 * their command result; a(Context, int) pauses (0) or resumes (1) delivery of pushed messages. A
 * message the SDK itself showed (notified) is reported as arrived and clicked before it is passed on.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class b {

    private static final String PREFS = "mipush_standin";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** registerPush(context, appId, appKey). */
    public static void a(Context context, String appId, String appKey) {
        if (context == null || appId == null || appKey == null) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null || !appId.equals(prefs.getString("app_id", null))) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).putString("app_id", appId).apply();
        }
        PushMessageReceiver.deliver(context, PushMessageReceiver.ACTION_RECEIVE_MESSAGE,
                new MiPushCommandMessage("register", Collections.singletonList(regId), 0));
    }

    /** 0 pauses the delivery of pushed messages, any other value resumes it. */
    public static void a(Context context, int enable) {
        prefs(context).edit().putBoolean("paused", enable == 0).apply();
    }

    /** subscribe(context, topic, category). */
    public static void b(Context context, String topic, String category) {
        Set<String> topics = topics(context);
        topics.add(topic);
        prefs(context).edit().putStringSet("topics", topics).apply();
        PushMessageReceiver.deliver(context, PushMessageReceiver.ACTION_RECEIVE_MESSAGE,
                new MiPushCommandMessage("subscribe-topic", Collections.singletonList(topic), 0));
    }

    /** unsubscribe(context, topic, category). */
    public static void c(Context context, String topic, String category) {
        Set<String> topics = topics(context);
        topics.remove(topic);
        prefs(context).edit().putStringSet("topics", topics).apply();
        PushMessageReceiver.deliver(context, PushMessageReceiver.ACTION_RECEIVE_MESSAGE,
                new MiPushCommandMessage("unsubscibe-topic", Collections.singletonList(topic), 0));
    }

    /** Hands a pushed message to the app's receiver (called by the service stand-in). */
    public static boolean deliverPushed(Context context, String content, String topic, int messageType,
                                        boolean notified) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean("paused", false) || prefs.getString("reg_id", null) == null
                || (topic != null && !topics(context).contains(topic))) {
            return false;
        }
        MiPushMessage message = new MiPushMessage(content, messageType, notified);
        if (notified) {
            // shown by the SDK and opened by the user
            PushMessageReceiver.deliver(context, PushMessageReceiver.ACTION_MESSAGE_ARRIVED, message);
            PushMessageReceiver.deliver(context, PushMessageReceiver.ACTION_MESSAGE_CLICKED, message);
        }
        PushMessageReceiver.deliver(context, PushMessageReceiver.ACTION_RECEIVE_MESSAGE, message);
        return true;
    }

    static Set<String> topics(Context context) {
        return new HashSet<String>(prefs(context).getStringSet("topics", Collections.<String>emptySet()));
    }
}
