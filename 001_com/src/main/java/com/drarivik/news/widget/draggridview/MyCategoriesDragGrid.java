package com.drarivik.news.widget.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarivik.news.ui.adapter.AdapterMyCategoriesDrag;

/**
 * Grid of the user's columns. A long press outside drag mode asks the listener to enter it; in
 * drag mode a long press lifts a column (its cell is shown empty) and moving over another cell
 * moves the column there. The first column stays in place.
 */
public class MyCategoriesDragGrid extends GridView implements AdapterView.OnItemLongClickListener {

	public interface OnDragModeChangeListener {
		void onDragModeChanged(boolean dragMode);
	}

	private OnDragModeChangeListener dragModeChangeListener;
	private boolean dragMode = false;
	private int dragPosition = INVALID_POSITION;

	public MyCategoriesDragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public void setDragModeChangeListener(OnDragModeChangeListener listener) {
		dragModeChangeListener = listener;
	}

	public void setDragMode(boolean dragMode) {
		this.dragMode = dragMode;
	}

	public boolean isDragMode() {
		return dragMode;
	}

	public void setOnLongClick(boolean enabled) {
		setLongClickable(enabled);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!dragMode && dragModeChangeListener != null) {
			dragModeChangeListener.onDragModeChanged(true);
		}
		if (dragMode && position > 0) {
			dragPosition = position;
			getParent().requestDisallowInterceptTouchEvent(true);
			AdapterMyCategoriesDrag adapter = (AdapterMyCategoriesDrag) getAdapter();
			adapter.setShowDropItem(false);
			adapter.setRemove(position);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != INVALID_POSITION) {
			AdapterMyCategoriesDrag adapter = (AdapterMyCategoriesDrag) getAdapter();
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (position > 0 && position != dragPosition) {
					adapter.moveColumn(dragPosition, position);
					adapter.setRemove(position);
					dragPosition = position;
				}
				return true;
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				dragPosition = INVALID_POSITION;
				adapter.setRemove(-1);
				adapter.setShowDropItem(true);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// All rows are laid out; the editor's ScrollView does the scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
