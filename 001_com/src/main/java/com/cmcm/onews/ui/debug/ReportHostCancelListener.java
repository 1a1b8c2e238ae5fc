/*
 * Negative-button handler for the report-host dialog; it dismisses the dialog and leaves the
 * stored report host and its summary unchanged.
 */
package com.cmcm.onews.ui.debug;

import android.content.DialogInterface;

class ReportHostCancelListener implements DialogInterface.OnClickListener {

	final NewsDebugSettingActivity activity;

	ReportHostCancelListener(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
