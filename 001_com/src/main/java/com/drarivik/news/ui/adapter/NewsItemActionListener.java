/*
 * Passes the share dialog's confirm callback to the captured NativeAdDetail's onShareConfirmed;
 * cancelling does nothing.
 */
package com.drarivik.news.ui.adapter;

import unnamed.NativeAdDetail;
import unnamed.ShareDialog;

class NewsItemActionListener
	implements ShareDialog.AdDownloadPopupListener
{
	final NativeAdDetail item;
	final AdapterNewsList list;

	NewsItemActionListener(AdapterNewsList adapterNewsList, NativeAdDetail newsItem)
	{
		this.list = adapterNewsList;
		this.item = newsItem;
	}

	public void onCancel()
	{
	}

	public void onConfirm()
	{
		this.item.onShareConfirmed();
	}
}
