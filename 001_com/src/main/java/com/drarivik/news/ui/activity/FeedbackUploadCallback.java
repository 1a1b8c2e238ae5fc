/*
 * Receives the feedback upload result for ActivityFeedback. On success it shows the done toast and
 * closes the screen; on failure it hides the progress bar, shows the failure toast and calls the
 * activity's saveUsageTime.
 */
package com.drarivik.news.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.drarivik.news.R;

import unnamed.FeedbackSubmitter;

class FeedbackUploadCallback implements FeedbackSubmitter.UploadCallback {
    final ActivityFeedback feedbackActivity;

    FeedbackUploadCallback(ActivityFeedback feedback) {
        this.feedbackActivity = feedback;
    }

    @Override
    public void onSuccess(int code, String response) {
        Toast.makeText(feedbackActivity,
                feedbackActivity.getResources().getString(R.string.up_feedback_img_over), Toast.LENGTH_SHORT).show();
        feedbackActivity.finish();
    }

    @Override
    public void onFailure(int code) {
        // The bar is hidden only here, because on success finish() removes the whole screen.
        feedbackActivity.progressBar.setVisibility(View.GONE);
        Toast.makeText(feedbackActivity,
                feedbackActivity.getResources().getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
        feedbackActivity.saveUsageTime();
    }
}
