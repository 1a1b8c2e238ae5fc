package com.drarivik.news.ui.fragment;

import com.drarivik.news.R;
import com.drarivik.news.ui.adapter.AdapterNewsList;

import unnamed.AppPrefs;
import unnamed.CacheResult;
import unnamed.NewsLoadResult;
import unnamed.NewsResultBase;

/**
 * @Title: NewsListUpdater.java
 * @Package com.drarivik.news.ui.fragment
 * @Description News list updater
 */
class NewsListUpdater implements Runnable {

    final NewsListFragment fragment;
    final NewsResultBase result;

    NewsListUpdater(NewsListFragment fragment, NewsResultBase result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // Updates are dropped while any refresh is running or before the list view exists.
        if (fragment.isRefreshing || fragment.newsListView == null) {
            return;
        }

        if (result == null) {
            // A null result only resets the pull-to-refresh indicator.
            fragment.newsListView.onRefreshComplete();
        } else {
            // process data
            fragment.isLoadingMore = false;
            if ((result.getNewsList() != null) && (result.getNewsList().size() > 0)) {
                // 起开自动刷新线程
                if (result.cached) {
                    fragment.isRefreshing = true;
                    fragment.newsListView.setRefreshing(true);
                    if (!AppPrefs.isRefreshExpired(fragment.activity, fragment.columnId)) {
                        AppPrefs.setRefreshTime(fragment.activity, fragment.columnId,
                                System.currentTimeMillis());
                        fragment.isLoadingMore = true;
                    } else {
                        AppPrefs.setRefreshExpired(fragment.activity, fragment.columnId, false);
                    }
                }

                // A new adapter replaces the old one each time, so earlier loaded pages are
                // discarded.
                fragment.newsAdapter = new AdapterNewsList(fragment.activity, fragment.scenario,
                        result.getNewsList(), fragment.columnId, fragment);
                fragment.newsListView.setAdapter(fragment.newsAdapter);
                fragment.newsAdapter.notifyDataSetChanged();
                // Clears the refreshing state set above for cached results so the indicator does
                // not stay on.
                if (fragment.isRefreshing) {
                    fragment.isRefreshing = false;
                    fragment.newsListView.onRefreshComplete();
                }
                fragment.setLoadingState(false, false, false, false);

                // less than one page
                if (result.getNewsList().size() < 10) {
                    fragment.loadMoreText.setText(R.string.pull_to_refresh_from_bottom_error_label);
                }
            } else {
                // An empty result only changes the view when the refresh is not expired; the empty
                // placeholder is shown only for a CacheResult.
                if (!AppPrefs.isRefreshExpired(fragment.activity, fragment.columnId)) {
                    if (result instanceof CacheResult) {
                        fragment.setLoadingState(true, false, true, false);
                        fragment.isFirstLoad = true;
                    } else if (result instanceof NewsLoadResult) {

                    }
                }
            }
        }
    }
}
