package com.drarivik.news.ui.fragment;

import com.cmcm.onews.model.ONews;

import unnamed.NewsLoadResult;
import unnamed.NewsLoadTask;

/**
 * Background load callback for the detail view; stores the first returned article on the fragment,
 * then hands control back to it.
 */
class FragmentNewsDetail$1 extends NewsLoadTask {
	final FragmentNewsDetail outer;

	FragmentNewsDetail$1(FragmentNewsDetail detail) {
		outer = detail;
	}

	@Override
	protected void onLoadResultInBackground(NewsLoadResult loadresult) {
		super.onLoadResultInBackground(loadresult);
		try {
			if (!loadresult.isNoNetwork()) {
				outer.news = (ONews) loadresult.response.newsList().get(0);
			}
			// Runs even when there is no network, so the fragment is notified with the previous
			// article still in place.
			FragmentNewsDetail.access$2500(outer, 1);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
