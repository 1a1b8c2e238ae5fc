/*
 * Handles the cache confirm dialog's positive button: it dismisses the dialog and posts a
 * ClearCacheTask to BackgroundExecutor, and the result comes back through the activity's Handler.
 */
package com.drarivik.news.ui.activity;

import android.content.DialogInterface;

import unnamed.BackgroundExecutor;

class ClearCacheDialogListener implements DialogInterface.OnClickListener {
    final ActivityUser activity;

    ClearCacheDialogListener(ActivityUser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BackgroundExecutor.post(new ClearCacheTask(this));
    }
}
