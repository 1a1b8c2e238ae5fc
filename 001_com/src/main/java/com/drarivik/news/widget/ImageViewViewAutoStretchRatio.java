/*
 * An ImageView that keeps one side of the size offered by the parent and derives the other from a
 * ratio. Mode 0 keeps the width, and mode 1 keeps the height. The mode and the ratio come from
 * styled attributes, with defaults of 0 and 1.
 */
package com.drarivik.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.drarivik.news.R;

/**
 * The width or height of this view will be changed to hold ratio.
 */
public class ImageViewViewAutoStretchRatio extends ImageView {
	private float ratio;

	private int fixMode;

	/**
	 * No attributes are read here, so ratio takes the default of 1 and fixMode stays 0.
	 */
	public ImageViewViewAutoStretchRatio(Context context) {
		super(context);
		ratio = 1;
	}

	public ImageViewViewAutoStretchRatio(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewViewAutoStretchRatio(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ImageViewAutoStretchRatio);
		fixMode = a.getInt(0, 0);
		ratio = a.getFloat(1, 1);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the spec sizes are read. Spec modes and the image content are ignored.
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		switch (fixMode) {
		case 0:
			// Example: a width of 300 with a ratio of 1.5 gives a height of 200. The cast drops
			// any fraction.
			height = (int) (width / ratio);
			break;
		case 1:
			width = (int) (height * ratio);
			break;
		default:
			// An unexpected mode value fails at measure time, not in the constructor.
			throw new IllegalStateException("Unknown fix with ID " + fixMode);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
	}
}
