package com.cmcm.onews.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Round progress shown while the one-page detail retries loading; runs only while shown.
 */
public class MareriaProgressBar extends ProgressBar {

	public MareriaProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAnim() {
		setVisibility(VISIBLE);
	}

	public void stopAnim() {
		setVisibility(GONE);
	}
}
