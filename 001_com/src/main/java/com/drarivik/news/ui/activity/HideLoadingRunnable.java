/*
 * Hides the photo screen's progress bar and re-enables its save button, undoing
 * ShowLoadingRunnable; it touches views, so it must run on the UI thread.
 */
package com.drarivik.news.ui.activity;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final ActivityPhotoViews activity;

    HideLoadingRunnable(ActivityPhotoViews activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.saveButton.setEnabled(true);
    }
}
