/*
 * Runnable that a push handler posts to a background thread when it opens an already-notified
 * message; it reports an action with the codes 2 and 100 for that message's push id through
 * PushController.
 */
package com.drarivik.news.push;

import android.content.Context;

import com.drarivik.news.NewsApplication;

import unnamed.PushController;
import unnamed.PushMessage;

class NotifyReportTask implements Runnable {

  final PushNotificationHandler handler;
  final PushMessage message;

  NotifyReportTask(PushNotificationHandler handler, PushMessage message) {
    this.handler = handler;
    this.message = message;
  }

  @Override
  public void run() {
    Context context = NewsApplication.getInstance().getApplicationContext();
    PushController.getInstance().reportAction(context, message.getPushId(),
        2, 100);
  }
}
