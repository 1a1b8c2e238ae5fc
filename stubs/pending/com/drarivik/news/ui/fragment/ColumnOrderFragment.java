/*
 * TEMPORARY stand-in for the column editor while
 * 001_com/src/main/java/com/drarivik/news/ui/fragment/ColumnOrderFragment.java is out of the build
 * (the column editor is a later issue). It holds only what the main screen and NewsColumnFragment
 * use: the listener ActivityMain implements and the members NewsColumnFragment's helpers call; the
 * panel stays empty. Delete this file when the real ColumnOrderFragment is brought in.
 */
package com.drarivik.news.ui.fragment;

import android.support.v4.app.Fragment;

import com.drarivik.news.entity.Column;

import java.util.List;

public class ColumnOrderFragment extends Fragment {

	public interface OnColumnChangeListener {
		void onColumnSelected(boolean shouldUpdate, int position);

		void onColumnsCommitted(List<Column> columns, boolean shouldUpdate, int selected);

		void onEditStateChanged();

		void onColumnViewReady();
	}

	public static ColumnOrderFragment newInstance(List<Column> myColumns, List<Column> moreColumns) {
		return new ColumnOrderFragment();
	}

	public void refreshTheme() {
	}

	public void setSelectedPosition(int position) {
	}

	public void saveAndExitEditMode() {
	}
}
