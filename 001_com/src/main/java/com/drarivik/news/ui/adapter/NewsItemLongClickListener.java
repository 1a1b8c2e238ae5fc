/*
 * Decides what a long press on a NativeAdDetail does, based on whether Wi-Fi is connected on the
 * adapter's context.
 */
package com.drarivik.news.ui.adapter;

import android.view.View;

import com.drarivik.news.util.NetworkUtil;

import unnamed.NativeAdDetail;

class NewsItemLongClickListener implements NativeAdDetail.OnLongClickListener
{
	final AdapterNewsList list;
	final View view;

	NewsItemLongClickListener(AdapterNewsList adapterNewsList, View view)
	{
		this.list = adapterNewsList;
		this.view = view;
	}

	public boolean onLongClick(NativeAdDetail newsItem)
	{
		// On Wi-Fi it returns true and shows nothing; otherwise it shows the adapter's detail
		// popup for the pressed item and returns false.
		boolean handled = false;
		if (NetworkUtil.isWifiConnected(this.list.context))
			handled = true;
		else
			this.list.showDetailPopup(this.view, newsItem);
		return handled;
	}
}
