/*
 * Rebuilds the news pager at the given page on the UI thread, posted by updateColumns after
 * columns has been replaced.
 */
package com.drarivik.news.ui.fragment;

class ScrollToPageRunnable implements Runnable {

    final NewsColumnFragment outer;
    final int page;

    ScrollToPageRunnable(NewsColumnFragment columnFragment, int pageNumber) {
        outer = columnFragment;
        page = pageNumber;
    }

    @Override
    public void run() {
        outer.setupViewPager(page);
    }
}
