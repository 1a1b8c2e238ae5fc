package com.drarivik.news.ui.fragment;

import android.view.View;

import com.drarivik.news.R;

/**
 * @Title: ListStateUpdater.java
 * @Package com.drarivik.news.ui.fragment
 * @Description 修改list状态
 */
class ListStateUpdater implements Runnable {

    final boolean showList;
    final boolean emptyView;
    final boolean showError;
    final boolean networkError;
    final NewsListFragment fragment;

    ListStateUpdater(NewsListFragment fragment, boolean showList, boolean emptyView,
            boolean showError, boolean networkError) {
        this.fragment = fragment;
        this.showList = showList;
        this.emptyView = emptyView;
        this.showError = showError;
        this.networkError = networkError;
    }

    @Override
    public void run() {
        // When showList is true the list is hidden and the no-data panel shown; the flag selects
        // the placeholder mode, not list visibility.
        if (showList) {
            fragment.newsListView.setVisibility(View.GONE);
            fragment.noDataRootView.setVisibility(View.VISIBLE);
            // If both emptyView and showError are set, showError runs last and its views win.
            if (emptyView) {
                fragment.noDataNetErrorView.setVisibility(View.GONE);
                fragment.loadDataView.setVisibility(View.VISIBLE);
            }
            if (showError) {
                fragment.loadDataView.setVisibility(View.GONE);
                fragment.noDataNetErrorView.setVisibility(View.VISIBLE);
                fragment.netErrorText.setVisibility(View.VISIBLE);
                fragment.refreshButton.setVisibility(View.VISIBLE);
                // networkError only chooses the message text and matters only when showError is
                // true.
                if (networkError) {
                    fragment.netErrorText.setText(fragment.activity.getResources().getText(
                            R.string.app_net_error));
                } else {
                    fragment.netErrorText.setText(fragment.activity.getResources().getText(
                            R.string.app_load_data_error));
                }
            }
        } else {
            // Any other flag values are ignored when showList is false.
            fragment.noDataRootView.setVisibility(View.GONE);
            fragment.newsListView.setVisibility(View.VISIBLE);
        }
    }
}
