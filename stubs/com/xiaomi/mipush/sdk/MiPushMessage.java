/*
 * Stand-in for the Xiaomi MiPush SDK's message (com.xiaomi.mipush.sdk.MiPushMessage; the SDK is not
 * available). It carries what the app reads, under the SDK's obfuscated names as the app calls
 * them: b() the content, a() the message type, b_4() whether the SDK already showed it.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private final String content;
    private final int messageType;
    private final boolean notified;

    public MiPushMessage(String content, int messageType, boolean notified) {
        this.content = content;
        this.messageType = messageType;
        this.notified = notified;
    }

    public String b() {
        return content;
    }

    public int a() {
        return messageType;
    }

    public boolean b_4() {
        return notified;
    }
}
