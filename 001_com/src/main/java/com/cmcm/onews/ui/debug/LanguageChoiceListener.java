/*
 * Single-choice handler for the language dialog: it records the tapped row index in the activity's
 * selectedLanguage without closing the dialog or saving anything, and LanguageConfirmListener
 * applies that index later.
 */
package com.cmcm.onews.ui.debug;

import android.content.DialogInterface;

class LanguageChoiceListener implements DialogInterface.OnClickListener {

	final NewsDebugSettingActivity activity;

	LanguageChoiceListener(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
			case 0:
				activity.selectedLanguage = 0;
				break;
			case 1:
				activity.selectedLanguage = 1;
				break;
			case 2:
				activity.selectedLanguage = 2;
				break;
			// A tapped row beyond index 2 leaves the previous selection as it was.
			default:
				break;
		}
	}
}
