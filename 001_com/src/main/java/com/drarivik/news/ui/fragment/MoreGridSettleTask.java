/*
 * Runnable posted 50 ms after a move out of the second grid; it keeps the fragment and its run
 * does nothing.
 */
package com.drarivik.news.ui.fragment;

class MoreGridSettleTask implements Runnable {
	final ColumnOrderFragment fragment;

	MoreGridSettleTask(ColumnOrderFragment columnfragment) {
		fragment = columnfragment;
	}

	@Override
	public void run() {
	}
}
