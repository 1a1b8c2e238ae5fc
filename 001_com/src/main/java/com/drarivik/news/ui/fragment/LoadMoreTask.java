package com.drarivik.news.ui.fragment;

import unnamed.NewsFetchTask;
import unnamed.NewsRequest;
import unnamed.NewsResult;
import unnamed.NewsResultBase;

/**
 * @Title: LoadMoreTask.java
 * @Package com.drarivik.news.ui.fragment
 */
class LoadMoreTask extends NewsFetchTask {

    final NewsListFragment fragment;

    LoadMoreTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Setting this first makes the footer show the refreshing label and blocks further
        // load-more pulls until a result arrives.
        fragment.isLoadMoreDisabled = true;
        fragment.showNetResult(null);
    }

    @Override
    protected void onRequestResult(NewsRequest request, NewsResultBase result) {
        super.onRequestResult(request, result);
        // Re-enabled before showing the result so that the footer updater takes the result branch
        // instead of the refreshing branch.
        fragment.isLoadMoreDisabled = false;
        fragment.showNetResult(result);
    }

    @Override
    protected void onFetchFinished(NewsResult response) {
        super.onFetchFinished(response);
    }
}
