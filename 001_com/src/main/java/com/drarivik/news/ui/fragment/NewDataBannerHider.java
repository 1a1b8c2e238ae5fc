package com.drarivik.news.ui.fragment;

import android.view.View;

/**
 * @Title: NewDataBannerHider.java
 * @Package com.drarivik.news.ui.fragment
 * @Description 隐藏新闻更新
 */
class NewDataBannerHider implements Runnable {

    final NewDataBannerShower shower;

    NewDataBannerHider(NewDataBannerShower shower) {
        this.shower = shower;
    }

    @Override
    public void run() {
        // The root view may be null once the fragment's views are gone by the time the delayed
        // hide fires.
        if (null != shower.fragment.newDataNotifyRoot) {
            shower.fragment.newDataNotifyRoot.setVisibility(View.GONE);
        }
    }
}
