package com.cmcm.onews.ui.debug;

import android.os.Handler;
import android.os.Message;

/**
 * Binds the debug result screen on the UI thread: message 1 the news item, message 2 its related
 * list.
 */
class DetailResultHandler extends Handler {
	final NewsDebugDetailResultActivity activity;

	DetailResultHandler(NewsDebugDetailResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.bindNews();
		} else if (msg.what == 2) {
			activity.bindRelatedNews();
		}
	}
}
