package com.drarivik.news.widget.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the columns not shown as tabs; a tap adds one (ColumnOrderFragment).
 */
public class MoreCategoriesDragGrid extends GridView {

	public MoreCategoriesDragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// All rows are laid out; the editor's ScrollView does the scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
