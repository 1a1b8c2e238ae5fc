/*
 * NativeADLoader posts this Runnable to the main looper after a successful load; run hands the
 * filtered ad list to the loader's listener as a type 2 event.
 */
package com.qq.e.comm.plugin.nativead;

import com.qq.e.comm.adevent.ADEvent;

import java.util.List;

final class ListCallback implements Runnable
{
	private com.qq.e.comm.plugin.nativead.NativeADLoader loader;
	private List adList;
	
	ListCallback(com.qq.e.comm.plugin.nativead.NativeADLoader loader, List adList)
	{
		this.loader = loader;
		this.adList = adList;
	}

	@Override
	public void run()
	{
		this.loader.adListener.onADEvent(new ADEvent(2, new Object[] { this.adList }));
	}
}
