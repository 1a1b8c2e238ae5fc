/*
 * Runnable that PushManager.handleIntent posts after handling a notification tap; it reports an
 * action with the codes 2 and 100 for the given push id through PushController.
 */
package com.drarivik.news.push;

import android.content.Context;

import unnamed.PushController;

final class ReportTask implements Runnable {

  final Context context;
  final String pushId;

  ReportTask(Context context, String id) {
    this.context = context;
    this.pushId = id;
  }

  @Override
  public void run() {
    PushController.getInstance().reportAction(this.context, pushId,
        2, 100);
  }
}
