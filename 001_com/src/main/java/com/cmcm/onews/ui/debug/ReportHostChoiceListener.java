/*
 * Row handler for the report-host dialog: it closes the dialog, shows the tapped host as the
 * summary and stores it under report_host_key with a synchronous commit.
 */
package com.cmcm.onews.ui.debug;

import android.content.DialogInterface;

class ReportHostChoiceListener implements DialogInterface.OnClickListener {

	final NewsDebugSettingActivity activity;

	ReportHostChoiceListener(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which is the tapped row index and is used directly as the index into reportHostEntries.
		activity.reportHostPref.setSummary(activity.reportHostEntries[which]);
		activity.preferences.edit().putString("report_host_key", activity.reportHostEntries[which]).commit();
	}
}
