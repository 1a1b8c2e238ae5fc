package com.drarivik.news.ui.fragment;

import android.view.View;

import com.drarivik.news.util.DisplayUtil;

/**
 * Shows the comment count sent by the page.
 */
class FragmentNewsDetail$JSOfDisplayNews$1 implements Runnable {
	final FragmentNewsDetail.JSOfDisplayNews jsOuter;
	final String count;

	FragmentNewsDetail$JSOfDisplayNews$1(FragmentNewsDetail.JSOfDisplayNews jsofdisplaynews,
			String s) {
		jsOuter = jsofdisplaynews;
		count = s;
	}

	@Override
	public void run() {
		// The count view may already be gone when this runs; it is then skipped.
		if (jsOuter.outer.commentCountMark == null)
			return;
		
		jsOuter.outer.commentCountMark.setText(count);
		try {
			// On screens narrower than 512 with more than three characters, e.g. "1024", the text
			// is shrunk to size 8 so it fits.
			if (DisplayUtil.getScreenWidth(jsOuter.outer.activity) < 512
					&& count.length() > 3) {
				jsOuter.outer.commentCountMark.setTextSize(8);
			}
		} catch (Exception exception) {
		}
		jsOuter.outer.commentCountMark.setVisibility(View.VISIBLE);
	}
}
