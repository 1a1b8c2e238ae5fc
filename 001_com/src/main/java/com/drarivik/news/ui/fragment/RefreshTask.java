package com.drarivik.news.ui.fragment;

import unnamed.NewsFetchTask;
import unnamed.NewsRequest;
import unnamed.NewsResult;
import unnamed.NewsResultBase;

/**
 * @Title: RefreshTask.java
 * @Package com.drarivik.news.ui.fragment
 */
class RefreshTask extends NewsFetchTask {

    final NewsListFragment fragment;

    RefreshTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The flag is set before showing the null result so list updates posted meanwhile are
        // ignored.
        fragment.isRefreshing = true;
        fragment.showNewsResult(null);
    }

    @Override
    protected void onRequestResult(NewsRequest request, NewsResultBase result) {
        super.onRequestResult(request, result);
        // The flag is cleared before showing the result; otherwise NewsListUpdater would return
        // early and drop it.
        fragment.isRefreshing = false;
        fragment.showNewsResult(result);
    }

    @Override
    protected void onFetchFinished(final NewsResult response) {
        super.onFetchFinished(response);
        fragment.isRefreshing = false;
        // Completion may arrive off the UI thread, so view updates are posted to it.
        fragment.activity.runOnUiThread(new RefreshResultHandler(this, response));
    }
}
