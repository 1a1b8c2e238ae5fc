package com.drarivik.news.ui.fragment;

import android.widget.AbsListView;

import unnamed.ImageLoaderInitializer;

/**
 * Holds the list's image loads back while it is flung and lets them run when it slows.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final NewsListFragment fragment;

    ListScrollListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImageLoaderInitializer.imageLoader.pause();
        } else {
            ImageLoaderInitializer.imageLoader.resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
