/*
 * Back-button handler for NewsDebugDetailStyleActivity; a click finishes that activity, closing
 * the screen.
 */
package com.cmcm.onews.ui.debug;

import android.view.View;

class DetailStyleBackListener implements View.OnClickListener {

	final NewsDebugDetailStyleActivity activity;

	DetailStyleBackListener(NewsDebugDetailStyleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
