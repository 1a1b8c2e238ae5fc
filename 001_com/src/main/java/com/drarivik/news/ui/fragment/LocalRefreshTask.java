package com.drarivik.news.ui.fragment;

import unnamed.NewsFetchTask;
import unnamed.NewsRequest;
import unnamed.NewsResultBase;

/**
 * @Title: LocalRefreshTask.java
 * @Package com.drarivik.news.ui.fragment
 */
class LocalRefreshTask extends NewsFetchTask {

    final NewsListFragment fragment;

    LocalRefreshTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The same isRefreshing flag as the network refresh is used, so cached and network
        // refreshes each block list updates while running.
        fragment.isRefreshing = true;
        fragment.showCachedResult(null);
    }

    @Override
    protected void onRequestResult(NewsRequest request, NewsResultBase result) {
        super.onRequestResult(request, result);
        // Cleared before showing the result so that NewsListUpdater does not skip it.
        fragment.isRefreshing = false;
        fragment.showCachedResult(result);
    }
}
