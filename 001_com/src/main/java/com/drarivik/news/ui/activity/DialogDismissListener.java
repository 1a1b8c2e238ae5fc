/*
 * Handles the cache confirm dialog's negative button: it only dismisses the dialog and leaves the
 * cache untouched.
 */
package com.drarivik.news.ui.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ActivityUser activity;

    DialogDismissListener(ActivityUser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
