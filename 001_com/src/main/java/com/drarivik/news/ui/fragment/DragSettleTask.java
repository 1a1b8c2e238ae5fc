/*
 * Runnable posted 50 ms after a close-button move; it keeps the fragment and its run does nothing.
 */
package com.drarivik.news.ui.fragment;

class DragSettleTask implements Runnable {
	final ColumnOrderFragment fragment;

	DragSettleTask(ColumnOrderFragment columnfragment) {
		fragment = columnfragment;
	}

	@Override
	public void run() {
	}
}
