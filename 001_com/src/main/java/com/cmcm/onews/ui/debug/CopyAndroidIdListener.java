/*
 * Click handler for the Android ID preference: it copies the summary text shown on that preference
 * to the clipboard and shows a short toast.
 */
package com.cmcm.onews.ui.debug;

import android.preference.Preference;

import unnamed.NewsSdk;

class CopyAndroidIdListener implements Preference.OnPreferenceClickListener {

	final NewsDebugSettingActivity activity;

	CopyAndroidIdListener(NewsDebugSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Concatenating with an empty string turns the CharSequence summary into a String, which
		// gives "null" if no summary was ever set.
		NewsDebugSettingActivity.copyToClipboard(NewsSdk.INSTAMCE.getContext(), "" + activity.androidIdPref.getSummary());
		activity.showToast("已复制");
		return false;
	}
}
