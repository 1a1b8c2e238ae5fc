/*
 * Click handler that passes the clicked view to NewsDebugDetailResultActivity's copyToClipboard;
 * its body matches the other numbered DetailResultClickListener classes.
 */
package com.cmcm.onews.ui.debug;

import android.view.View;

class DetailResultClickListener implements View.OnClickListener {

	final NewsDebugDetailResultActivity activity;

	DetailResultClickListener(NewsDebugDetailResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.copyToClipboard(view);
	}
}
