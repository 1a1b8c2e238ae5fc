package com.drarivik.news.ui.fragment;

import android.view.View;

import com.drarivik.news.R;

import unnamed.NewsLoadResult;
import unnamed.NewsResultBase;

/**
 * @Title: LoadMoreFooterUpdater.java
 * @Package com.drarivik.news.ui.fragment
 * @Description Updates footer view during load more process
 */
class LoadMoreFooterUpdater implements Runnable {

    final NewsListFragment fragment;
    final NewsResultBase result;

    LoadMoreFooterUpdater(NewsListFragment fragment, NewsResultBase result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // While a load-more request is in flight the footer shows the refreshing label and
        // spinner; the null check on the text view guards a footer that has not been inflated yet.
        if (fragment.isLoadMoreDisabled) {
            if (fragment.loadMoreText != null) {
                fragment.loadMoreText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
                fragment.footerProgress.setVisibility(View.VISIBLE);
            }
        } else {
            // A null result here means the fetch produced nothing at all, so it is shown as an
            // error and reported with code 3.
            if (result == null) {
                fragment.footerProgress.setVisibility(View.GONE);
                fragment.loadMoreText.setText(R.string.pull_to_refresh_from_bottom_error_label);
                fragment.reportNewsAction(2, 3);
            } else {
                // The cast assumes every non-null result passed to this updater is a
                // NewsLoadResult; any other subtype throws ClassCastException.
                NewsLoadResult loadResult = (NewsLoadResult) result;
                // If the adapter or list view is gone, the result is dropped and the loading state
                // is left untouched.
                if (fragment.newsAdapter != null && null != fragment.newsListView) {
                    fragment.footerProgress.setVisibility(View.GONE);
                    // No-network is checked before no-more, so a result that reports both shows
                    // the error label.
                    if (loadResult.isNoNetwork()) {
                        fragment.loadMoreText.setText(R.string.pull_to_refresh_from_bottom_error_label);
                        fragment.reportNewsAction(2, 1);
                    } else if (loadResult.isNoMore()) {
                        fragment.loadMoreText
                                .setText(R.string.pull_to_refresh_from_bottom_over_label);
                        fragment.reportNewsAction(2, 3);
                    } else {
                        // Only a result with neither flag set appends news; false is passed
                        // through to the adapter unchanged.
                        fragment.newsAdapter.addNews(result.getNewsList(), false);
                        fragment.loadMoreText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
                    }
                    // Runs for all three outcomes, clearing the loading state once the footer has
                    // been updated.
                    fragment.setLoadingState(false, false, false, false);
                }
            }
        }

    }
}
