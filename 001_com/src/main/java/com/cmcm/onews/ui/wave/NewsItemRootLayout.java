package com.cmcm.onews.ui.wave;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Clickable container of the news pages' buttons.
 */
public class NewsItemRootLayout extends FrameLayout {

	public NewsItemRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
