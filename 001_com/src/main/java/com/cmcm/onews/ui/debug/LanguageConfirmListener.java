/*
 * Positive-button handler for the language dialog: it applies the index held in selectedLanguage
 * by updating the preference summary, storing the index in shared preferences and passing it to
 * LocalServiceSdk, and then dismisses the dialog.
 */
package com.cmcm.onews.ui.debug;

import android.content.DialogInterface;

import com.cmcm.onews.service.LocalServiceSdk;

class LanguageConfirmListener implements DialogInterface.OnClickListener {

	final NewsDebugSettingActivity activity;

	LanguageConfirmListener(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.languagePref.setSummary(activity.languageEntries[activity.selectedLanguage]);
		// commit writes synchronously, and while the activity's listener is registered, the write
		// also reaches onSharedPreferenceChanged under setting_language_key.
		activity.preferences.edit().putInt("setting_language_key", activity.selectedLanguage).commit();
		LocalServiceSdk.setDebugSetting(activity, activity.selectedLanguage);
		dialog.dismiss();
	}
}
