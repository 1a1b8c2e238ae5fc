/*
 * Receives content-search results that ContentSearchTask posts as message 1, on the handler's
 * thread. The first news item found is opened in NewsOnePageDetailActivity with the activity's
 * search scenario, while an empty or missing result produces a toast instead. Other message codes
 * are passed over.
 */
package com.cmcm.onews.ui.debug;

import android.os.Handler;
import android.os.Message;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.ui.NewsOnePageDetailActivity;

import java.util.List;

import unnamed.NewsLoadResult;

class SettingMessageHandler extends Handler {

	final NewsDebugSettingActivity activity;

	SettingMessageHandler(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
			case 1:
				NewsLoadResult loadResult = (NewsLoadResult) msg.obj;
				// A null result or a null response gets the same not-found toast as an empty list.
				if(loadResult != null && loadResult.response != null) {
					List<ONews> newsList = loadResult.response.newsList();
					if(newsList != null && !newsList.isEmpty()) {
						// Only the first item is opened, even if more items come back.
						NewsOnePageDetailActivity.launch(activity, newsList.get(0), activity.scenario, 0, 0, 99);
					} else {
						activity.showToast("暂未找到对应的新闻");
					}
				} else {
					activity.showToast("暂未找到对应的新闻");
				}
				break;
		}
	}
}
