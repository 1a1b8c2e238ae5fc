/*
 * Positive-button handler for the clear-cache dialog: it dismisses the dialog, then starts the
 * activity's inner ClearCacheTask, which clears the tables off the UI thread.
 */
package com.cmcm.onews.ui.debug;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

	final NewsDebugSettingActivity activity;

	ClearCacheConfirmListener(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.new ClearCacheTask().execute(new Integer[0]);
	}
}
