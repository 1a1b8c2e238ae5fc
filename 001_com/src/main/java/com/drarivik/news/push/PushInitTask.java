/*
 * Background job that starts push delivery. It fills a PushResultCallback with the app id, app
 * key, channel name and two report endpoints. It then marks the PushController's helper as
 * initialized and initializes it with that callback. Last, it enqueues a PushNotificationHandler
 * under slot 1 so the helper can hand it incoming messages.
 */
package com.drarivik.news.push;

import android.content.Context;

import com.drarivik.news.util.AppLogger;

import unnamed.PushController;
import unnamed.PushManager2;
import unnamed.PushResultCallback;
import unnamed.PushTask;

final class PushInitTask implements Runnable {

  final Context context;

  PushInitTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    AppLogger.info("PushManager", "init");
    PushResultCallback callback = new PushResultCallback();
    callback.setCredentials(
        "YOUR_MI_APP_ID", // 小米AppId
        "YOUR_MI_APP_KEY", // 小米AppKey
        "cmnews", // 渠道号
        "http://push.example/rpc/taskback/mi",
        "http://push.example/rpc/mireport"
    );

    PushController.getInstance();

    // 初始化推送上下文
    PushManager2 helper = PushController.getInstance().getPushHelper();
    helper.setInitialized(true);
    helper.initialize(context, callback);

    // 设置推送消息通知
    PushTask task = new PushNotificationHandler();
    helper.enqueue(context, task, 1);
  }

}
