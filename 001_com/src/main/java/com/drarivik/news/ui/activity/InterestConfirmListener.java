/*
 * Handles the confirm button on interest selection: it saves and reports the choices, starts
 * ActivityMain, sends the selected interests through InterestReporter, marks the selection as done
 * and closes this screen.
 */
package com.drarivik.news.ui.activity;

import android.view.View;

import unnamed.InterestReporter;

class InterestConfirmListener implements View.OnClickListener {
    final ActivityInterestSelect activity;

    InterestConfirmListener(ActivityInterestSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveInterests();
        activity.reportInterests();
        ActivityMain.start(activity, 1, true);
        new InterestReporter(activity.getApplicationContext()).reportInterest(activity.getSelectedInterests());
        activity.markInterestSelected();
        activity.finish();
    }
}
