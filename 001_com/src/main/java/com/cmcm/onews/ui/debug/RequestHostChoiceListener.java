/*
 * Row handler for the request-host dialog: it closes the dialog, shows the tapped host as the
 * summary and stores it under ruquest_host_key with a synchronous commit.
 */
package com.cmcm.onews.ui.debug;

import android.content.DialogInterface;

class RequestHostChoiceListener implements DialogInterface.OnClickListener {

	final NewsDebugSettingActivity activity;

	RequestHostChoiceListener(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.requestHostPref.setSummary(activity.requestHostEntries[which]);
		// onSharedPreferenceChanged does nothing further for this key.
		activity.preferences.edit().putString("ruquest_host_key", activity.requestHostEntries[which]).commit();
	}
}
