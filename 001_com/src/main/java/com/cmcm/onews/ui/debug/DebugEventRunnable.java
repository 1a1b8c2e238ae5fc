package com.cmcm.onews.ui.debug;

import unnamed.WebEvent;

/**
 * Carries one debug event to the activity on the UI thread.
 */
class DebugEventRunnable implements Runnable {
	final NewsDebugSettingActivity activity;
	final WebEvent event;

	DebugEventRunnable(NewsDebugSettingActivity activity, WebEvent event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void run() {
		activity.handleDebugEvent(event);
	}
}
