/*
 * Negative-button handler for the language dialog; it only dismisses the dialog, so the index held
 * in selectedLanguage is neither saved nor applied.
 */
package com.cmcm.onews.ui.debug;

import android.content.DialogInterface;

class LanguageCancelListener implements DialogInterface.OnClickListener {

	final NewsDebugSettingActivity activity;

	LanguageCancelListener(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
