/*
 * Opens the column order panel in one fragment transaction. The first call creates
 * ColumnOrderFragment from the current column lists and adds it into the panel container. Later
 * calls show the existing fragment and start the slide-down.
 */
package com.drarivik.news.ui.fragment;

import com.drarivik.news.R;

class ShowColumnFragmentRunnable implements Runnable {

    final NewsColumnFragment outer;

    ShowColumnFragmentRunnable(NewsColumnFragment columnFragment) {
        outer = columnFragment;
    }

    @Override
    public void run() {
        android.support.v4.app.FragmentTransaction newsFragmentTrans = outer.activity.getSupportFragmentManager().beginTransaction();
        if (outer.columnOrderFragment == null) {
            outer.columnOrderFragment = ColumnOrderFragment
                    .newInstance(outer.columns, outer.subscribedColumns);
            // No slide starts on this path, so isColumnOrderShown stays false until
            // showColumnOrderWithAnimation runs.
            newsFragmentTrans = newsFragmentTrans.add(R.id.fragment_column_order, outer.columnOrderFragment, ColumnOrderFragment.class.getSimpleName());
        } else {
            newsFragmentTrans.show(outer.columnOrderFragment);
            outer.showColumnOrderAnimation();
        }
        newsFragmentTrans.commit();
    }
}
