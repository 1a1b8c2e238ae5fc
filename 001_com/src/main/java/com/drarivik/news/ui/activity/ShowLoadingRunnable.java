/*
 * Shows the photo screen's progress bar and disables its save button until HideLoadingRunnable
 * reverses both; it must run on the UI thread.
 */
package com.drarivik.news.ui.activity;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final ActivityPhotoViews activity;

    ShowLoadingRunnable(ActivityPhotoViews activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.saveButton.setEnabled(false);
    }
}
