/*
 * Applies one news load result to NewsListFragment: it ends the pull-refresh indicator, appends or
 * replaces the list items, stores the column's refresh time, scrolls and clears the loading flags.
 */
package com.drarivik.news.ui.fragment;

import unnamed.AppPrefs;
import unnamed.NewsResultBase;

class NewsListUpdateTask implements Runnable {
	final NewsListFragment fragment;
	final NewsResultBase loadResult;

	NewsListUpdateTask(NewsListFragment newslistfragment, NewsResultBase listNews) {
		fragment = newslistfragment;
		loadResult = listNews;
	}

	@Override
	public void run() {
		// Skipped entirely while a refresh is running or once the list view is gone.
		if (fragment.isRefreshing || fragment.newsListView == null) {
			return;
		}
		if (loadResult == null) {
			fragment.newsListView.onRefreshComplete();
			return;
		}

		if (fragment.newsAdapter == null) {
			return;
		}

		fragment.newsListView.onRefreshComplete();

		// Load-more and cached results are appended; any other result goes through addNews with
		// true.
		if (fragment.isLoadingMore || loadResult.cached) {
			fragment.isLoadingMore = false;
			fragment.newsAdapter.addNews(loadResult.getNewsList());
			fragment.newsAdapter.notifyDataSetChanged();
		} else {
			fragment.newsAdapter.addNews(loadResult.getNewsList(), true);
			fragment.newsAdapter.notifyDataSetChanged();
		}

		AppPrefs.setRefreshTime(fragment.activity, fragment.columnId,
				System.currentTimeMillis());
		if (loadResult.getNewsList() != null) {
			// Passes the number of items just received.
			fragment.scrollToPosition(loadResult.getNewsList().size());
		}
		fragment.setLoadingState(false, false, false, false);
	}
}
