/*
 * Carries one debug event from whatever thread posted it onto the UI thread, where the activity's
 * handleDebugEvent acts on it.
 */
package com.cmcm.onews.ui.debug;

import unnamed.BaseEvent;

class DebugEventRunnable implements Runnable {
	final NewsDebugSettingActivity activity;
	final BaseEvent event;

	DebugEventRunnable(NewsDebugSettingActivity activity, BaseEvent event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void run() {
		activity.handleDebugEvent(event);
	}
}
