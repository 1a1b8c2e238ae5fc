/*
 * Handles the update dialog's negative button: it dismisses the dialog and calls reportDialog with
 * 1 and 3, beside the 1,2 and 1,1 that UpdateDialogListener sends for download and install.
 */
package com.drarivik.news.ui.activity;

import android.content.DialogInterface;

import unnamed.StatsReporter;

class RemindLaterListener implements DialogInterface.OnClickListener {
    final ActivityUser activity;

    RemindLaterListener(ActivityUser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatsReporter.reportDialog(activity, 1, 3);
    }
}
