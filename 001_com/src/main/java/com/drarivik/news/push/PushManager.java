/*
 * Static entry points that route Xiaomi push traffic through the app. initPush schedules
 * PushInitTask. handleCommandResult reacts to SDK command replies such as registration and topic
 * changes. handleMessage passes message payloads to PushMessageReceiver2. handleIntent acts on the
 * action strings that PushNotificationHandler puts in its notification intents, opening a browser
 * or the news detail screen, and then posts a ReportTask for the push id. recordPushEvent forwards
 * to the PushFeedbackSender singleton.
 */
package com.drarivik.news.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.ui.activity.ActivityNewsDetail;
import com.drarivik.news.util.ActivityStarter;
import com.drarivik.news.util.AppLogger;
import com.drarivik.news.util.ProcessUtil;
import com.drarivik.news.util.StringUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import unnamed.AppPrefs;
import unnamed.BackgroundThread;
import unnamed.MsgParser;
import unnamed.PushBase;
import unnamed.PushController;
import unnamed.PushLogger;
import unnamed.PushMessage;
import unnamed.PushMessageReceiver2;
import unnamed.PushPreferences;
import unnamed.PushTopicStore;
import unnamed.ScenarioUtils;
import unnamed.XiaomiPushClient;

/**
 * 描述:处理push流程。
 */
public class PushManager {

  /**
   * 初始化push模块。
   */
  public static void initPush(Context context) {
    // Push starts only in the process that ProcessUtil reports as the report process, and only
    // while the push setting is on. A null context is ignored without error.
    if (ProcessUtil.isReportProcess()) {
      if (!AppPrefs.isPushEnabled(context)) {
        return;
      }

      if (context != null) {
        // Initialization runs on BackgroundThread, not on the calling thread.
        BackgroundThread.post(new PushInitTask(context));
      }

    }
  }

  /**
   * 处理命令结果。
   */
  public static void handleCommandResult(Context context, MiPushCommandMessage message) {
    if (message == null) {
      return;
    }

    // The value from a_5 is matched against the command names below. A null a_6 list ends handling
    // for every command.
    String command = message.a_5();
    List<String> arguments = message.a_6();
    if (arguments == null) {
      return;
    }

    // A registration reply with exactly one argument carries the registration id. A non-empty id
    // is reported on a separately started RegReportThread rather than on this thread.
    if ("register".equals(command)) {
      if (arguments.size() == 1) {
        // 上报注册Id
        String regid = arguments.get(0);
        AppLogger.info("PushManager", "onMiPushCommandResult: regId = " + regid);

        if (!TextUtils.isEmpty(regid)) {
          PushLogger.getInstance().log(
              "XiaomiPushMessageReceiver before new thread.");

          RegReportThread regReportThread = new RegReportThread(
              context, regid, "");
          regReportThread.start();

          PushLogger.getInstance().log(
              "XiaomiPushMessageReceiver after thread start.");
        }

      }

    } else if ("set-alias".equals(command)
        || "unset-alias".equals(command)
        || "set-account".equals(command)
        || "unset-account".equals(command)) {
      // Alias and account replies are accepted and nothing is done with them.
      ;
    } else if ("subscribe-topic".equals(command)) {
      if (arguments.size() == 1) {
        PushLogger.getInstance().log(
            "XiaomiPushMessageReceiver COMMAND_SUBSCRIBE_TOPIC 1 topic=" + arguments.get(0));

        // The topic is saved only when a() returns 0. The entry found by topic supplies the key
        // under which PushPreferences stores it.
        if (message.a() == 0) {
          String topic = arguments.get(0);

          PushTopicStore.TopicEntry entry = PushTopicStore.getInstance().findByTopic(topic);
          Object core = PushController.getInstance().getContext();
          // Nothing is stored if PushController has no context, the topic has no entry, or the
          // entry has no key.
          if (core == null || entry == null || entry.key == null || topic == null) {
            return;
          }

          PushPreferences prefs = PushPreferences.getInstance(context);
          if (prefs != null) {
            prefs.saveTopic(entry.key, topic);
          }

          PushLogger.getInstance().log(
              "XiaomiPushMessageReceiver COMMAND_SUBSCRIBE_TOPIC 2 topic=" + arguments.get(0));
        }
      }

    } else if ("unsubscibe-topic".equals(command)) {
      if (arguments.size() == 1) {
        PushLogger.getInstance().log(
            "XiaomiPushMessageReceiver  COMMAND_UNSUBSCRIBE_TOPIC 1 topic="
                + arguments.get(0));

        String topic = arguments.get(0);
        // The reply's topic is looked up as an old topic name. When the push core is the Xiaomi
        // client, it subscribes to the entry's topic, which moves the subscription from the old
        // name to the entry's name.
        PushTopicStore.TopicEntry entry = PushTopicStore.getInstance().findByOldTopic(topic);
        Object core = PushController.getInstance().getContext();
        if (core == null || entry == null || entry.key == null || topic == null) {
          return;
        }

        PushBase pushBase = PushController.getInstance().getPushCore();
        if (pushBase != null && pushBase instanceof XiaomiPushClient) {
          ((XiaomiPushClient) pushBase).subscribe(entry.topic);
        }

        PushLogger.getInstance().log(
            "XiaomiPushMessageReceiver  COMMAND_UNSUBSCRIBE_TOPIC 2 topic=" + arguments
                .get(0));
      }

    } else if ("accept-time".equals(command)) {
      // An accept-time reply with two arguments is only logged.
      if (arguments.size() == 2) {
        PushLogger
            .getInstance()
            .log(
                "XiaomiPushMessageReceiver COMMAND_SET_ACCEPT_TIME =");
      }
    }
  }

  /**
   * 消息抵达。
   */
  public static void handleMessage(Context context, MiPushMessage message) {
    if (message == null) {
      return;
    }

    boolean notified = message.b_4();
    String text = message.b();
    int messageType = message.a();
    // A payload with empty text is dropped before any parsing.
    if (TextUtils.isEmpty(text)) {
      return;
    }

    try {
      // The text is parsed into a PushMessage flagged notified and sent to onMessage only when a()
      // is not 1 and b_4() is true. Every other case passes the raw text to onReceive.
      if (messageType != 1) {

        if (notified) {
          PushLogger.getInstance().log(
              "XiaomiPushMessageReceiver--------onReceiveMessage isNotified");
          PushMessage msg = new MsgParser().parse(text);
          msg.notified = true;
          PushMessageReceiver2 receiver2 = new PushMessageReceiver2();
          receiver2.onMessage(msg);
        } else {
          PushMessageReceiver2 receiver2 = new PushMessageReceiver2();
          receiver2.onReceive(text);
        }
      } else {
        PushLogger
            .getInstance()
            .log(
                "XiaomiPushMessageReceiver--------onReceiveMessage is not Notified");
        PushMessageReceiver2 receiver2 = new PushMessageReceiver2();
        receiver2.onReceive(text);
      }
    } catch (Exception e) {
      // Any parse or delivery exception is swallowed, so a bad payload is dropped silently.
      ;
    }
  }

  /**
   * Requires a non-null context, a non-null intent and a non-empty action. For any such action,
   * recognized or not, the push id is reported at the end, even when the URL is empty or no
   * activity opens.
   */
  public static void handleIntent(Context context, Intent intent) {
    if (context == null) {
      return;
    }

    if (intent == null) {
      return;
    }

    String action = intent.getAction();
    String pushId = intent.getStringExtra("extra_push_id");

    if (TextUtils.isEmpty(action)) {
      return;
    }

    if ("com.drarivik.news.push.ACTION_PUSH_URL_JUMP".equals(action)) {
      String url = intent.getStringExtra("extra_url_string");
      if (!TextUtils.isEmpty(url)) {
        String pushVersion = intent.getStringExtra("extra_pushversion_string");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager pm = context.getPackageManager();
        // All activities able to view the URL are resolved. The intent is pinned to each one in
        // turn, and the loop stops at the first that starts.
        List<ResolveInfo> infoList = pm.queryIntentActivities(browserIntent,
            PackageManager.MATCH_DEFAULT_ONLY);

        if (infoList != null && !infoList.isEmpty()) {
          for (ResolveInfo info : infoList) {
            if (info.activityInfo != null
                && !TextUtils.isEmpty(info.activityInfo.name)) {
              browserIntent.setClassName(info.activityInfo.packageName,
                  info.activityInfo.name);
              if (ActivityStarter.startActivitySafely(context, browserIntent)) {
                break;
              }
            }
          }
        }
      }
    } else if ("com.drarivik.news.push.ACTION_PUSH_NEWS_DETAIL_JUMP".equals(action)) {
      String contentId = intent.getStringExtra("extra_id");
      String newsType = intent.getStringExtra("extra_type");
      // The type extra becomes the channel id, with 0 as the fallback. It is then cast to byte, so
      // "3" gives 3 while "300" gives 44 (300 − 256).
      long channelId = StringUtil.parseLongOrDefault(newsType, 0L);
      ONews news = new ONews();
      news.contentid(contentId);

      ActivityNewsDetail.start(context, (byte) channelId,
          ScenarioUtils.defaultScenario((int) channelId),
          news, 2, 0);
    } else if ("com.drarivik.news.push.ACTION_PUSH_START".equals(action)) {

    } else if ("com.drarivik.news.push.ACTION_PUSH_STOP".equals(action)) {

    }

    // Reporting runs on BackgroundThread after any activity has been started.
    BackgroundThread.post(new ReportTask(context, pushId));
  }

  public static void recordPushEvent(String pushId, String eventType,
                                     int result) {
    PushFeedbackSender.getInstance().sendPushAction(pushId, eventType,
        result);
  }

  /**
   * run is overridden without calling the superclass, so no Looper is prepared. The thread reports
   * the registration id once and then ends.
   */
  private static class RegReportThread extends HandlerThread {
    private Context context;
    private String regId;

    public RegReportThread(Context context, String regId, String name) {
      super(name);
      this.context = context;
      this.regId = regId;
    }

    @Override
    public void run() {
      boolean success = PushController.getInstance()
          .reportRegId(context, PushBase.RegType.TYPE_Reg, regId);
      // A failed report is only logged and is not retried.
      if (success) {
        ;
      } else {
        PushLogger.getInstance().log(
            "XiaomiPushMessageReceiver bg thread running: report regid.");
      }
    }
  }
}
