/*
 * Negative-button handler for the request-host dialog; it dismisses the dialog and leaves the
 * stored request host and its summary unchanged.
 */
package com.cmcm.onews.ui.debug;

import android.content.DialogInterface;

class RequestHostCancelListener implements DialogInterface.OnClickListener {

	final NewsDebugSettingActivity activity;

	RequestHostCancelListener(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
