package com.drarivik.news.ui.fragment;

import android.os.Handler;
import android.view.View;

import com.drarivik.news.R;
import com.drarivik.news.util.NetworkUtil;

/**
 * @Title: NewDataBannerShower.java
 * @Package com.drarivik.news.ui.fragment
 */
class NewDataBannerShower implements Runnable {

    final int newCount;
    final NewsListFragment fragment;

    NewDataBannerShower(NewsListFragment fragment, int newCount) {
        this.fragment = fragment;
        this.newCount = newCount;
    }

    @Override
    public void run() {
        // A positive count shows the count message; zero or a negative count falls through to the
        // no-news or no-network text.
        if (newCount > 0) {
            fragment.newDataNotifyText.setText(
                    fragment.activity.getResources().getString(
                            R.string.refresh_new_data_show, newCount
                    )
            );
            fragment.newDataNotifyRoot.setVisibility(View.VISIBLE);
        } else {
            // Network state is read at display time, not when the refresh finished.
            if (NetworkUtil.isNetworkAvailable(fragment.activity)) {
                fragment.newDataNotifyText.setText(R.string.refresh_new_data_none);
                fragment.reportNewsAction(1, 1);
            } else {
                fragment.newDataNotifyText.setText(R.string.refresh_new_data_no_net);
                fragment.reportNewsAction(1, 2);
            }
            fragment.newDataNotifyRoot.setVisibility(View.VISIBLE);
        }
        // The Handler binds to the calling thread's looper, so this must run on a thread with a
        // looper, such as the UI thread; the banner hides after 1500 ms.
        Handler handler = new Handler();
        handler.postDelayed(new NewDataBannerHider(this), 1500);
    }
}
