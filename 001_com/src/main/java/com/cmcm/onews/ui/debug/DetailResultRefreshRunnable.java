/*
 * Runnable that reloads news on the detail-result screen, reading the activity's contentId and
 * scenario when it runs rather than when it is built.
 */
package com.cmcm.onews.ui.debug;

class DetailResultRefreshRunnable implements Runnable {

	final NewsDebugDetailResultActivity activity;

	DetailResultRefreshRunnable(NewsDebugDetailResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadNews(activity.contentId, activity.scenario);
	}
}
