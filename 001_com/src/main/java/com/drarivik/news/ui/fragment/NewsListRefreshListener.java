/*
 * Handles a pull-down on the news list. It stamps the header's last-updated label with the current
 * month, day, hour and minute, then starts a remote update through refreshNews and counts it in
 * refreshCount. The label changes even while a refresh runs, and only the load and the count are
 * skipped then.
 */
package com.drarivik.news.ui.fragment;

import android.widget.ListView;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.R;
import com.drarivik.news.widget.pulltorefresh.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class NewsListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final NewsListFragment outer;

    NewsListRefreshListener(NewsListFragment listFragment) {
        outer = listFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String lastRefreshTime = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                .format(new Date());
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                String.format(NewsApplication.getInstance().getResources()
                .getString(R.string.pull_to_refresh_last_refresh), lastRefreshTime));
        if (!outer.isRefreshing) {
            outer.refreshNews();
            outer.refreshCount++;
        }
    }
}
