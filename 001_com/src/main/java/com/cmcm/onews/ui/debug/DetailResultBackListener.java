/*
 * Back-button handler for NewsDebugDetailResultActivity; a click on the view finishes that
 * activity, closing the screen.
 */
package com.cmcm.onews.ui.debug;

import android.view.View;

class DetailResultBackListener implements View.OnClickListener {

	final NewsDebugDetailResultActivity activity;

	DetailResultBackListener(NewsDebugDetailResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
