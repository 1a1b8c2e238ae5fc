/*
 * An image view whose height follows its width and a width-to-height ratio, taken from a styled
 * attribute or defaulting to 1, so the height the parent offers is ignored.
 */
package com.news.newssdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拉伸宽高值，去画图; ratio = 宽/高;
 * 
 */
public class AsyncImageViewAutoStretch extends AsyncImageView {

	/** 默认宽高值 */
	private final static float DEFAULT_RATIO = 1;
	/** 宽高值, 宽和高的比值 */
	private float ratio;

	public AsyncImageViewAutoStretch(Context context) {
		super(context);
		ratio = DEFAULT_RATIO;
	}

	public AsyncImageViewAutoStretch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncImageViewAutoStretch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				com.drarivik.news.Styleable.AsyncImageViewAutoStretch);
		// Reads the first entry of the styleable array; recycle must follow once the value is
		// read.
		ratio = a.getFloat(0, DEFAULT_RATIO);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int size = View.MeasureSpec.getSize(widthMeasureSpec);
		// Only the width spec's size is used. A width of 300 with ratio 1.5 gives (int)(300 / 1.5)
		// = 200.
		final int height = (int) (size / ratio);
		setMeasuredDimension(size, height);
	}

}
