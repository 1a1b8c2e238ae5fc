/*
 * Lists the columns the user can still add, as a grid-style adapter for the column-editing screen.
 * It works directly on the caller's list: addColumn puts an entry at the front, and removeColumn
 * deletes by position. Every mutation ends with notifyDataSetChanged. getView blanks the first
 * cell while visible is false and blanks the cell at removePosition, and it colours cells by the
 * day or night setting.
 */
package com.drarivik.news.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarivik.news.R;
import com.drarivik.news.entity.Column;
import com.drarivik.news.widget.ViewHolders;

import java.util.List;

import unnamed.AppPrefs;

public class AdapterMoreCategoriesDrag extends BaseAdapter {

	private TextView itemText;
	private LayoutInflater inflater;

	private List<Column> columns;
	private Context context;
	
	/**
	 * When false, getView shows the first cell blank and selected, as a placeholder slot.
	 */
	private boolean visible = true;
	
	public int removePosition = -1;// 当删除时，正在被删除的条目的位置

	public AdapterMoreCategoriesDrag(Context context, List<Column> columns) {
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
		// Uses the column's own id, so ids follow entries as they move; with a null list the
		// position is returned instead.
		return columns == null ? position : columns.get(position).getColumnId();
	}

	public void addColumn(Column column) {
		// Inserting at index 0 shifts every existing entry down one position.
		columns.add(0, column);
		this.notifyDataSetChanged();
	}

	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	/**
	 * An out-of-range position throws inside the try, is printed and skipped; removePosition is
	 * still reset to -1 and the list is redrawn either way.
	 */
	public void removeColumn(int position) {
		removePosition = position;
		try {
			if (columns.size() > 0) {
				columns.remove(removePosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		notifyDataSetChanged();
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, so convertView is never reused and each cell gets
		// fresh state.
		convertView = inflater.inflate(R.layout.item_column_order, parent, false);
		Column column = (Column) getItem(position);
		itemText = (TextView) ViewHolders.get(convertView, R.id.column_item_text);
		itemText.setText(column.getName());
		if (!visible && (position == 0)) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
		}
		if (removePosition == position) {
			itemText.setText("");
		}

		// The night-mode check runs for each cell, so a redraw after the mode changes recolours
		// every cell.
		if (AppPrefs.isNightMode(context)) {
			itemText.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(context, R.color.color_custom_columns_item_text_night));
			itemText.setBackgroundResource(R.drawable.custom_columns_item_bg_night);
		} else {
			itemText.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(context, R.color.color_custom_columns_item_text_day));
			itemText.setBackgroundResource(R.drawable.custom_columns_item_bg);
		}

		return convertView;
	}

	public List<Column> getMoreColumns() {
		return columns;
	}
}
