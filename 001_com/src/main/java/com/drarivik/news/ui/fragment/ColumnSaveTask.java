/*
 * Runs on a worker thread to number columns by list position, stamp them all with one show flag
 * and save them through the fragment's DAO.
 */
package com.drarivik.news.ui.fragment;

import com.drarivik.news.entity.Column;

import java.util.ArrayList;
import java.util.List;

class ColumnSaveTask implements Runnable {

	final ColumnOrderFragment fragment;
	final List columns;
	final int showState;

	ColumnSaveTask(ColumnOrderFragment fragment, List columns,
			int state) {
		this.fragment = fragment;
		this.columns = columns;
		this.showState = state;
	}

	@Override
	public void run() {
		try {
			List<Column> newColumnList = new ArrayList<Column>();

			int i = 0;
			// Example: three columns with state 1 get orders 0, 1 and 2 and show 1.
			for (Column tempColumn : (List<Column>) columns) {
				tempColumn.setOrder(i++);
				tempColumn.setShow(showState);
				newColumnList.add(tempColumn);
			}

			// mColumnManager is read when the task runs; if it is null by then, the exception is
			// caught and printed.
			fragment.mColumnManager.saveColumns(newColumnList);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
