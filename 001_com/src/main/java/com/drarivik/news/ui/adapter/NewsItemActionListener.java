package com.drarivik.news.ui.adapter;

import unnamed.NativeAdDetail;
import unnamed.ShareDialog;

/**
 * Share callback for one news item; a cancel does nothing.
 */
class NewsItemActionListener
	implements ShareDialog.OnShareListener
{
	final NativeAdDetail item;
	final AdapterNewsList list;

	NewsItemActionListener(AdapterNewsList adapterNewsList, NativeAdDetail newsItem)
	{
		this.list = adapterNewsList;
		this.item = newsItem;
	}

	public void onShareCancel()
	{
	}

	public void onShareConfirm()
	{
		this.item.onShareConfirmed();
	}
}
