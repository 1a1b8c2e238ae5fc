/*
 * Draws a stroked rectangle over an image view after its content, inset by one pixel, with a
 * default colour and a one-pixel width that callers can change later.
 */
package com.news.newssdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * 需要给图片周围添加矩形框，请用此ImageView，边框默认为浅灰色;
 * 边框宽度可调节;
 * 
 */
public class AsyncImageViewWidthFrame extends AsyncImageView {

	private Paint framePaint = new Paint();
	private Rect frameRect;

	public AsyncImageViewWidthFrame(Context c, AttributeSet s) {
		super(c, s);
		framePaint.setColor(Color.parseColor("#19000000"));
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(1);
		frameRect = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first so the frame lands on top of it.
		super.onDraw(canvas);
		drawFrame(canvas);
	}

	/**
	 * 绘制边框
	 * 
	 * @param canvas
	 */
	private void drawFrame(Canvas canvas) {
		// The stroke is centred on the rect's edge, so a one-pixel inset keeps a thin stroke
		// inside the view; a 100x80 view gets the rect (1,1)-(99,79).
		frameRect.top = 1;
		frameRect.left = 1;
		frameRect.right = getMeasuredWidth() - 1;
		frameRect.bottom = getMeasuredHeight() - 1;
		canvas.drawRect(frameRect, framePaint);
	}

	/**
	 * 设置边框颜色
	 * 
	 * @param color
	 */
	public void setFrameColor(int color) {
		framePaint.setColor(color);
	}

	/**
	 * 设置边框宽度
	 * 
	 * @param width
	 */
	public void setFrameWidth(float width) {
		framePaint.setStrokeWidth(width);
	}

}
