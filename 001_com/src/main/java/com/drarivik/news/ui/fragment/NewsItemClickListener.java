package com.drarivik.news.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.ui.activity.ActivityNewsDetail;

/**
 * @Title: NewsItemClickListener.java
 * @Package com.drarivik.news.ui.fragment
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final NewsListFragment fragment;

    NewsItemClickListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter attached to the list, which may differ from the
        // fragment's adapter field.
        ONews data = (ONews) parent.getAdapter().getItem(position);
        if (null != data) {
            String ctype = data.ctype();
            // Only ctype "0x01" opens the detail screen; "0x40" and other types do nothing on
            // click.
            if ("0x01".equals(ctype)) {
                ActivityNewsDetail.start(fragment.activity, fragment.columnId, fragment.scenario,
                        data, 0, fragment.position);
                // The click is tracked only for items not read yet, avoiding repeat work for each click.
                if (!data.isRead()) {
                    fragment.newsPresenter.addClick(data);
                }
                // The click is reported after the detail screen has been started.
                fragment.reportNewsClick(data, 1);
            } else if ("0x40".equals(ctype)) {

            }
        }
    }
}
