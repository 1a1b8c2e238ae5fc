/*
 * Background load task used by the content-id search: when a result arrives it forwards it to the
 * activity's SettingMessageHandler as message 1, so the result is handled on the handler's thread
 * rather than on the background one.
 */
package com.cmcm.onews.ui.debug;

import android.os.Message;

import unnamed.NewsLoadResult;
import unnamed.NewsLoadTask;

class ContentSearchTask extends NewsLoadTask {

	final NewsDebugSettingActivity activity;

	ContentSearchTask(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onLoadResultInBackground(NewsLoadResult result) {
		super.onLoadResultInBackground(result);
		Message message = activity.messageHandler.obtainMessage();
		// Code 1 is the only message code that SettingMessageHandler acts on.
		message.what = 1;
		message.obj = result;
		activity.messageHandler.sendMessage(message);
	}
}
