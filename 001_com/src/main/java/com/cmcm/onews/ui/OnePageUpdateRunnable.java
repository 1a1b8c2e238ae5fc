/*
 * Runnable that tells the one-page detail activity to show its no-network state whenever it is
 * run.
 */
package com.cmcm.onews.ui;

class OnePageUpdateRunnable implements Runnable {
    final NewsOnePageDetailActivity activity;

    OnePageUpdateRunnable(NewsOnePageDetailActivity newsOnePageDetailActivity) {
        this.activity = newsOnePageDetailActivity;
    }

    @Override
    public void run() {
        this.activity.showNoNetState();
    }
}
