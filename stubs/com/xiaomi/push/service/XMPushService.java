/*
 * Stand-in for the Xiaomi MiPush SDK's push service (com.xiaomi.push.service.XMPushService). In the
 * SDK it holds the connection to the push servers and hands each pushed message to the app. Here a
 * message is handed to it with a start intent (EXTRA_CONTENT, optional EXTRA_TOPIC,
 * EXTRA_MESSAGE_TYPE, EXTRA_NOTIFIED) and it delivers it to the app's receiver as a pass-through
 * message, unless delivery is paused or the message is for a topic the app has not subscribed.
 */
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.mipush.sdk.b;

public class XMPushService extends Service {

    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String EXTRA_NOTIFIED = "notified";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra(EXTRA_CONTENT) != null) {
            b.deliverPushed(this, intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_TOPIC),
                    intent.getIntExtra(EXTRA_MESSAGE_TYPE, 0), intent.getBooleanExtra(EXTRA_NOTIFIED, false));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
