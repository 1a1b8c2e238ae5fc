/*
 * Stand-in for the Xiaomi MiPush SDK's command result (com.xiaomi.mipush.sdk.MiPushCommandMessage).
 * Obfuscated names as the app calls them: a_5() the command, a_6() its arguments, a() the result
 * code (0 = success).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private final String command;
    private final ArrayList<String> arguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = new ArrayList<String>(arguments);
        this.resultCode = resultCode;
    }

    public String a_5() {
        return command;
    }

    public List<String> a_6() {
        return arguments;
    }

    public long a() {
        return resultCode;
    }
}
