/*
 * Fetch task for the detail-result screen: when a request completes, it stores the result's news
 * list on the activity and posts message 2 to the activity's handler, which then works from that
 * list.
 */
package com.cmcm.onews.ui.debug;

import unnamed.NewsFetchTask;
import unnamed.NewsRequest;
import unnamed.NewsResultBase;

class DetailResultLoadCallback extends NewsFetchTask {

	final NewsDebugDetailResultActivity activity;

	DetailResultLoadCallback(NewsDebugDetailResultActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onRequestResult(NewsRequest request, NewsResultBase result) {
		super.onRequestResult(request, result);
		// The list is assigned before the message is sent, so it is already set when message 2 is
		// dispatched.
		activity.newsList = result.getNewsList();
		activity.handler.sendEmptyMessage(2);
	}
}
