package com.drarivik.news.ui.fragment;

import com.drarivik.news.widget.pulltorefresh.PullToRefreshBase;

/**
 * @Title: PullRefreshListener.java
 * @Package com.drarivik.news.ui.fragment
 */
class PullRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final NewsListFragment fragment;

    PullRefreshListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        // Requests are skipped while a load-more is in flight, so the page index advances at most
        // once per request.
        if (!fragment.isLoadMoreDisabled) {
            fragment.loadMoreNews();
            // The index is incremented after loadMoreNews is called, so that call sees the
            // previous value.
            fragment.pageIndex++;
        }
    }
}
