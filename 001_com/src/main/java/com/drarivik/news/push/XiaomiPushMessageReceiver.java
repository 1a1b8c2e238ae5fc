/*
 * Receiver for the Xiaomi push SDK that passes its callbacks into the app's push flow. The two
 * overrides taking a MiPushMessage, a and b, parse the payload for a push id. They report a view
 * through StatsReporter, with 1 from a and 0 from b, and then call the superclass. c passes
 * message payloads to PushManager.handleMessage. The command-result override passes replies to
 * PushManager.handleCommandResult.
 */
package com.drarivik.news.push;

import android.content.Context;

import com.drarivik.news.util.AppLogger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import unnamed.MsgParser;
import unnamed.PushMessage;
import unnamed.StatsReporter;

/**
 * 描述:小米推送信息接收类。
 */
public class XiaomiPushMessageReceiver extends PushMessageReceiver {

  @Override
  public void a(Context context, MiPushMessage message) {
    // The id stays empty when the message is null or its payload fails to parse, and the view is
    // still reported.
    String id = "";

    if (message != null) {
      try {
        PushMessage iMessage = new MsgParser().parse(message.b());
        id = iMessage.getPushId();

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    StatsReporter.reportPushView(context, id, 1);

    super.a(context, message);
  }

  @Override
  public void b(Context context, MiPushMessage message) {
    String id = "";

    if (message != null) {
      try {
        PushMessage iMessage = new MsgParser().parse(message.b());
        id = iMessage.getPushId();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    StatsReporter.reportPushView(context, id, 0);

    super.b(context, message);
  }

  @Override
  public void c(Context context, MiPushMessage message) {
    // A null message is dropped before logging and dispatch.
    if (message != null) {
      AppLogger.info("XiaomiPushMessageReceiver", "onReceiveMessage: content = " + message.b());
      PushManager.handleMessage(context, message);
    }
  }

  @Override
  public void a(Context context, MiPushCommandMessage message) {
    if (message != null) {
      AppLogger.info("XiaomiPushMessageReceiver", "onCommandResult: command = " + message.a_5());
      PushManager.handleCommandResult(context, message);
    }
  }

}
