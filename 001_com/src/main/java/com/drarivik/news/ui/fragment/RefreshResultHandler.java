package com.drarivik.news.ui.fragment;

import com.drarivik.news.util.AppLogger;
import com.drarivik.news.util.NetworkUtil;

import unnamed.NewsResult;

/**
 * @Title: RefreshResultHandler.java
 * @Package com.drarivik.news.ui.fragment
 */
class RefreshResultHandler implements Runnable {

    final RefreshTask task;
    final NewsResult response;

    RefreshResultHandler(RefreshTask task, NewsResult response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        // The pull-to-refresh indicator is reset first, whatever the response holds.
        task.fragment.newsListView.onRefreshComplete();
        if ((response != null) && response.getNewsList().size() > 0) {
            AppLogger.debug(NewsListFragment.TAG, "Position::"
                    + task.fragment.position + "::");
        } else {
            // A null response or error throws here; the catch logs without the error text.
            try {
                AppLogger.debug(NewsListFragment.TAG, "Position::"
                        + task.fragment.position + "::no data :" + response.getHeader().msg());
            } catch (Exception e) {
                AppLogger.debug(NewsListFragment.TAG, "Position::"
                        + task.fragment.position + "::no data :");
            }
            // Both branches show the error placeholder and reset isFirstLoad; the fourth flag
            // selects the network-error message when offline.
            if (!NetworkUtil.isNetworkAvailable(task.fragment.activity)) {
                task.fragment.setLoadingState(true, false, true, true);
                task.fragment.isFirstLoad = true;
                task.fragment.reportNewsAction(3, 1);
            } else {
                task.fragment.setLoadingState(true, false, true, false);
                task.fragment.isFirstLoad = true;
                task.fragment.reportNewsAction(3, 5);
            }
        }
    }
}
