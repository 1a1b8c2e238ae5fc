/*
 * Stand-in for the Xiaomi MiPush SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver).
 * The SDK hands its results to the app as a broadcast to the app's subclass (declared in the
 * manifest for the actions below); onReceive passes each to the callback the SDK would call:
 * a(Context, MiPushCommandMessage) for command results, and for messages c (pass-through),
 * b (notification arrived) or a (notification clicked).
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "com.xiaomi.mipush.MESSAGE_CLICKED";
    static final String EXTRA_PAYLOAD = "mipush_payload";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        if (payload instanceof MiPushCommandMessage) {
            a(context, (MiPushCommandMessage) payload);
        } else if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                b(context, message);
            } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
                a(context, message);
            } else {
                c(context, message);
            }
        }
    }

    /** A notification shown by the SDK was clicked. */
    public void a(Context context, MiPushMessage message) {
    }

    /** A notification shown by the SDK arrived. */
    public void b(Context context, MiPushMessage message) {
    }

    /** A pass-through message arrived. */
    public void c(Context context, MiPushMessage message) {
    }

    /** The result of a command (register, subscribe-topic, ...). */
    public void a(Context context, MiPushCommandMessage message) {
    }

    /** Sends a result to the app's receiver, as the SDK's service does. */
    static void deliver(Context context, String action, Object payload) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PAYLOAD, (java.io.Serializable) payload);
        context.sendBroadcast(intent);
    }
}
