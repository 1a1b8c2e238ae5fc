/*
 * A RelativeLayout that can lay a loading spinner over its own content. A caller first calls
 * requestProgressOverlay; onMeasure keeps the latest measured size, and the next onLayout builds a
 * container of that size holding a centered, initially invisible ProgressBar and adds it once.
 * After that, showProgressOverlay and hideProgressOverlay switch the spinner and the container's
 * tint together.
 */
package com.cmcm.adsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class CMAdRelativeLayout extends RelativeLayout {
	/**
	 * Set once the container has been added, so onLayout does not build the overlay again on later
	 * layout passes.
	 */
	private boolean progressAdded = false;
	/**
	 * Set by requestProgressOverlay; onLayout only builds the overlay while this is true.
	 */
	private boolean pendingProgress = false;
	private ProgressBar progressBar;
	private RelativeLayout progressContainer;
	private Context context;
	private int contentWidth;
	private int contentHeight;

	public CMAdRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public CMAdRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CMAdRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public boolean isProgressAdded(){
		return this.progressAdded;
	}

	@Override
	protected void onAttachedToWindow() {
	    super.onAttachedToWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	    super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Kept so addProgressOverlay can size its container to match this layout; both values stay
		// 0 until the first measure pass.
		this.contentWidth = this.getMeasuredWidth();
		this.contentHeight = this.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    super.onLayout(changed, left, top, right, bottom);
		// add the overlay once it was requested, now that the size is known
		if(this.pendingProgress == true && this.progressAdded == false){
			this.addProgressOverlay();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void addProgressOverlay(){
		this.progressBar = new ProgressBar(this.context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.progressBar.setLayoutParams(layoutParams);
		this.progressBar.setVisibility(INVISIBLE);
		this.progressContainer = new RelativeLayout(this.context);
		// The container takes the size recorded at the time of the call and does not follow later
		// size changes; if called before any measure, it is 0 by 0.
		LayoutParams layoutParams1 = new LayoutParams(this.contentWidth, this.contentHeight);
		this.progressContainer.setLayoutParams(layoutParams1);
		this.progressContainer.addView(this.progressBar);
        // Inserting at getChildCount() places the container after every existing child, so it is
        // drawn above them.
        this.addView(this.progressContainer, this.getChildCount());
        this.progressAdded = true;
	}

	public void requestProgressOverlay(){
		this.pendingProgress = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void showProgressOverlay(){
		// Before the overlay exists progressBar is null, and both show and hide do nothing.
		if(this.progressBar != null){
			this.progressBar.setVisibility(VISIBLE);
			// Color.parseColor reads ARGB, so this gives a translucent dark tint behind the
			// spinner, while hide sets a fully transparent one.
			this.progressContainer.setBackgroundColor(Color.parseColor("#33000000"));
		}
	}
	public void hideProgressOverlay(){
		if(this.progressBar != null){
			this.progressBar.setVisibility(INVISIBLE);
			this.progressContainer.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}
}
