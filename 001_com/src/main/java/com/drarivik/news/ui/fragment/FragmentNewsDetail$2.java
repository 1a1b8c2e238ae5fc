package com.drarivik.news.ui.fragment;

import android.os.Build;

import com.drarivik.news.util.AppLogger;
import com.drarivik.news.util.NetworkUtil;

import unnamed.AppPrefs;
import unnamed.JsUrlBuilder;
import unnamed.NewsCache;

/**
 * Renders the loaded article into the web view through JavaScript callback URLs; pFrom is used
 * only in the log line.
 */
class FragmentNewsDetail$2 implements Runnable {
	final FragmentNewsDetail outer;
	final int pFrom;

	FragmentNewsDetail$2(FragmentNewsDetail detail, int i) {
		outer = detail;
		pFrom = i;
	}

	@Override
	public void run() {
		FragmentNewsDetail.access$2600(outer, true);

		// Reads outer.news before the null check below, so a null article fails here first.
		AppLogger.log("ssssss::", pFrom + "::" + outer.news.contentid() + "::" + outer.news.body());
		outer.sourceTag = NetworkUtil.getHost2(outer.news.originalurl());
		outer.sourceIndex = AppPrefs.getSourceList(outer.activity).contains(
				outer.sourceTag) ? 1 : 0;

		String content = "";
		String lastPubTime = AppPrefs.getSourceList(outer.activity);
		// Below API 17 an empty string is passed as the last render argument instead of the source
		// list.
		if (Build.VERSION.SDK_INT < 17) {
			lastPubTime = "";
		}
		if (outer.news != null) {
			content = JsUrlBuilder.build("__newsapp_callback_renderhtml",
					outer.news.contentid(),
					outer.news.title(),
					outer.news.pubtime(),
					outer.news.source(),
					outer.news.body(),
					outer.news.originalurl(),
					lastPubTime);
		}
		
		// The render call goes first so the font-size call below applies to content already in the
		// page.
		outer.webView.loadUrl(content);
		outer.webView.loadUrl(JsUrlBuilder.build("__newsapp_callback_set_font_size",
				AppPrefs.getFontSize(outer.activity)));
		outer.prepareShareInfo();
		// Marks the article read both in memory and in the shared cache for this scenario.
		outer.news.isread(1);
		NewsCache.getInstance().markRead(outer.scenario, outer.news.contentid());
		outer.supportNews();
	}
}
