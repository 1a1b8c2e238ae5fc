/*
 * Shows the user's chosen columns for drag-and-drop reordering and editing. It changes the
 * caller's list in place through addColumn, removeColumn and moveColumn. The first two report each
 * change to OnItemChangeListener.onChanged and then redraw; moveColumn only redraws. getView reads
 * several state fields — edit mode, the selected position, a pending move target, the visibility
 * of the last cell and a pending removal — to decide each cell's text, colours, pressed state and
 * close icon. The close icon forwards taps to the listener through CloseClickListener.
 */
package com.drarivik.news.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.news.R;
import com.drarivik.news.entity.Column;
import com.drarivik.news.util.AppLogger;
import com.drarivik.news.widget.ViewHolders;

import java.util.List;

import unnamed.AppPrefs;

public class AdapterMyCategoriesDrag extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Column> columns;
	private Context context;
	
	/**
	 * When true, stops the cell at the move target from being blanked after moveColumn.
	 */
	private boolean showDropItem = false;
	public int removePosition = -1;
	/**
	 * Shown as pressed outside edit mode; it marks the currently chosen column.
	 */
	public int selectedPosition = 0;
	private boolean visible = true;
	/**
	 * Set by moveColumn and cleared by getView once it has drawn targetPosition, so the target is
	 * blanked on a single draw only.
	 */
	private boolean moved = false;
	private int targetPosition;
	private boolean editMode = false;

	/**
	 * Package-visible so that CloseClickListener can call onItemClose on it directly.
	 */
	OnItemChangeListener onItemChangeListener;

	public AdapterMyCategoriesDrag(Context context, List<Column> columns) {
		this.context = context;
		this.columns = columns;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return columns == null ? 0 : columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns == null ? null : columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return columns == null ? position : columns.get(position).getColumnId();
	}

	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	/**
	 * A position of -1 or lower does nothing; otherwise the entry is removed, the listener is
	 * told, and then the list is redrawn.
	 */
	public void removeColumn(int position) {
		removePosition = position;
		if (removePosition > -1) {
			columns.remove(removePosition);
			removePosition = -1;
			if (onItemChangeListener != null) {
				onItemChangeListener.onChanged();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends to the end, unlike the other adapter's addColumn, which inserts at the front.
	 */
	public void addColumn(Column column) {
		columns.add(column);
		if (onItemChangeListener != null) {
			onItemChangeListener.onChanged();
		}
		notifyDataSetChanged();
	}

	public void setShowDropItem(boolean showItem) {
		showDropItem = showItem;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		notifyDataSetChanged();
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_column_order, parent,
				false);
		TextView itemText = (TextView) ViewHolders.get(convertView, R.id.column_item_text);
		ImageView itemClose = (ImageView) ViewHolders.get(convertView, R.id.column_item_close);
		Column column = (Column) getItem(position);
		itemText.setText(column.getName());

		// Any failure while resolving colours or drawables is printed, and the cell keeps its
		// inflated defaults.
		try {
			if (AppPrefs.isNightMode(context)) {
				if (!editMode) {
					itemText.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(context, R.color.color_custom_columns_item_text_night));
					itemText.setBackgroundResource(R.drawable.custom_columns_item_bg_night);
				} else {
					itemText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.custom_columns_item_text_normal_night));
					itemText.setBackgroundResource(R.drawable.custom_columns_item_move_bg_night);
				}
				itemClose.setImageResource(R.mipmap.column_subscribe_remove_night);
			} else {
				if (!editMode) {
					itemText.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(context, R.color.color_custom_columns_item_text_day));
					itemText.setBackgroundResource(R.drawable.custom_columns_item_bg);
				} else {
					itemText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.custom_columns_item_text_normal));
					itemText.setBackgroundResource(R.drawable.custom_columns_item_move_bg);
				}
				itemClose.setImageResource(R.mipmap.column_subscribe_remove_day);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Position 0 never gets a close icon; in edit mode it is disabled and greyed out, so the
		// first column cannot be removed or moved from here.
		if (position > 0) {
			if (editMode) {
				itemClose.setVisibility(View.VISIBLE);
			} else {
				itemClose.setVisibility(View.GONE);
			}
		} else {
			itemClose.setVisibility(View.GONE);
			if (editMode) {
				itemText.setEnabled(false);
				if (AppPrefs.isNightMode(context)) {
					itemText.setTextColor(android.support.v4.content.ContextCompat.getColor(context,  R.color.custom_columns_item_text_enabled_night));
				} else {
					itemText.setTextColor(android.support.v4.content.ContextCompat.getColor(context,  R.color.custom_columns_item_text_enabled));
				}
			} else {
				itemText.setEnabled(true);				
			}
		}

		// 点击栏目 View 状态处理
		if (!editMode) {
			// The selected cell is pressed only outside edit mode; in edit mode no cell appears
			// pressed.
			if (position == selectedPosition) {
				itemText.setPressed(true);
			} else {
				itemText.setPressed(false);
			}
		} else {
			itemText.setPressed(false);
		}
		
		if (moved && (position == targetPosition) && !showDropItem) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
			moved =false;
		}
		// When visible is false, the last cell is blanked and selected as a drop slot, for example
		// while a column is being added to the end.
		if (!visible && position == columns.size() - 1) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
		}

		if (removePosition == position) {
			itemText.setText("");
		}
		
		// The listener captures this draw's position, so it stays correct only until the list
		// changes and is redrawn.
		itemClose.setOnClickListener(new CloseClickListener(this, position, convertView, column));

		return convertView;
	}

	/**
	 * Adds a copy first and then removes the original, adjusting the index for the shift: moving
	 * index 1 to 3 in [A,B,C,D,E] gives [A,B,C,D,B,E], then removing index 1 gives [A,C,D,B,E].
	 * Moving 3 to 1 adds D at 1 ([A,D,B,C,D,E]) and removes index 4, giving [A,D,B,C,E].
	 */
	public void moveColumn(int fromPosition, int toPosition) {
		try {
			targetPosition = toPosition;

			Column fromColumn = (Column) getItem(fromPosition);

			if (fromPosition < toPosition) {
				columns.add(toPosition + 1, fromColumn);
				columns.remove(fromPosition);
			} else {
				columns.add(toPosition, fromColumn);
				columns.remove(fromPosition + 1);
			}
			moved = true;

			notifyDataSetChanged();
		} catch (Exception e) {
			// An invalid index is logged and the list may be left unchanged; onChanged is not
			// called for moves in either case.
			AppLogger.logError("AdapterMyCategoriesDrag:", e.toString());
		}
	}

	public void setOnItemChangeListener(OnItemChangeListener onColumnsChangeListener) {
		this.onItemChangeListener = onColumnsChangeListener;
	}

	public List<Column> getColumns() {
		return columns;
	}
	
	/**
	 * Switching mode redraws every cell, which updates close icons, colours and the state of the
	 * first cell.
	 */
	public void setEditMode(boolean isEdit) {
		editMode = isEdit;
		notifyDataSetChanged();
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	/**
	 * onItemClose is called when a close icon is tapped; onChanged is called after each add or
	 * remove.
	 */
	public interface OnItemChangeListener {
		void onItemClose(int position, View convertView, Column column);
		void onChanged();
	}
}
