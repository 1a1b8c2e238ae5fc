/*
 * Public entry for the grid app wall. It builds a thread id and preloads the grid page in a web
 * view at construction. On show, it starts the plugin activity with extras that
 * AppWallActivityDelegate reads back in onAfterCreate.
 */
package com.qq.e.comm.plugin.appwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qq.e.ads.appwall.GridAPPWallListener;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.GWI;
import com.qq.e.comm.plugin.ad.ADUtil;
import com.qq.e.comm.plugin.util.ThreadIdUtil;
import com.qq.e.comm.plugin.web.AppWallWebView;
import com.qq.e.comm.plugin.web.ListenerRegistry;

@SuppressLint("SetJavaScriptEnabled")
public final class GridAPPWall implements GWI
{
	private final String posId;
	private final String threadId;
	private Context context;
	private GridAPPWallListener adListener;
	
	public GridAPPWall(Context context, String requestUrl, String posId)
	{
		this.context = context;
		this.posId = posId;
		
		this.threadId = ThreadIdUtil.createThreadId(requestUrl, posId, GDTADManager.getInstance().getDeviceStatus().getDid());
		
		// The view gets no callback and is not kept in a field; it only requests the page with
		// cacheOnly set.
		AppWallWebView webView = new AppWallWebView(this.context, null);

		webView.init();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://qzonestyle.gtimg.cn/qzone/biz/gdt/mob/sdk/v2/android01/grid.html#cacheOnly=true");
	}
	
	public final GridAPPWallListener getAdListener()
	{
		return this.adListener;
	}
	
	public final void setAdListener(GridAPPWallListener adListener)
	{
		this.adListener = adListener;
	}

	@Override
	public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy)
	{
		// Stored per position id under download_confirm, the same key NativeADData.onClicked reads
		// to choose its download prompts.
		GDTADManager.getInstance().getSM().setDEVCodeSetting("download_confirm", policy.value(), this.posId);
	}

	@Override
	public void show()
	{
		showRelativeTo(0, 0);
	}

	public void showRelativeTo(int x, int y)
	{
		Intent intent = new Intent();
		intent.setClassName(this.context, ADUtil.getActivityClassName());
		intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
		
		intent.putExtra("gdt_activity_delegate_name", "gridAppWall");
		
		// Each call registers the listener again and sends the new id, so the activity can look it
		// up in ListenerRegistry.
		int lid = ListenerRegistry.getInstance().register(this.adListener);
		intent.putExtra("adlistenerid", lid);
		
		intent.putExtra("adthreadid", this.threadId);
		intent.putExtra("posid", this.posId);
		
		// Pixels become density-independent units, truncated: at density 2.0, an x of 300 sends
		// 150, and 301 also sends 150.
		float density = this.context.getResources().getDisplayMetrics().density;
		intent.putExtra("extendPositionX", (int)(x / density));
		intent.putExtra("extendPositionY", (int)(y / density));
		this.context.startActivity(intent);
	}

	public void showRelativeTo(View view)
	{
		int[] location = new int[2];
		// These are the screen coordinates of the view's top-left corner in pixels, which the
		// overload above converts.
		view.getLocationOnScreen(location);
		showRelativeTo(location[0], location[1]);
	}
}
