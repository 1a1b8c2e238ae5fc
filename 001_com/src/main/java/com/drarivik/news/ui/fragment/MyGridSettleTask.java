/*
 * Runnable posted 50 ms after an edit-mode tap move; it keeps the fragment and its run does
 * nothing.
 */
package com.drarivik.news.ui.fragment;

class MyGridSettleTask implements Runnable {
	final ColumnOrderFragment fragment;

	MyGridSettleTask(ColumnOrderFragment columnfragment) {
		fragment = columnfragment;
	}

	@Override
	public void run() {
	}
}
