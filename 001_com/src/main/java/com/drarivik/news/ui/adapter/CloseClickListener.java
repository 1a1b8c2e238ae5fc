/*
 * Handles taps on a column's close icon in AdapterMyCategoriesDrag by passing the position, row
 * view and column captured at draw time to the adapter's listener, which must be set before any
 * tap.
 */
package com.drarivik.news.ui.adapter;

import android.view.View;

import com.drarivik.news.entity.Column;

class CloseClickListener implements View.OnClickListener
{
	final AdapterMyCategoriesDrag adapter;
	final int position;
	final View itemView;
	final Column column;

	CloseClickListener(AdapterMyCategoriesDrag adapter, int position, View itemView, Column column)
	{
		this.adapter = adapter;
		this.position = position;
		this.itemView = itemView;
		this.column = column;
	}

	public void onClick(View view)
	{
		adapter.onItemChangeListener.onItemClose(position, itemView, column);
	}
}
