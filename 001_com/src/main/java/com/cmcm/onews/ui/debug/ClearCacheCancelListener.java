/*
 * Negative-button handler for the clear-cache dialog built in NewsDebugSettingActivity; it only
 * dismisses the dialog and leaves the cached data untouched.
 */
package com.cmcm.onews.ui.debug;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {

	final NewsDebugSettingActivity activity;

	ClearCacheCancelListener(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
