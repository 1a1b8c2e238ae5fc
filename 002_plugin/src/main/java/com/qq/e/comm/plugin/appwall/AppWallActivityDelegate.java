/*
 * Hosts the app wall inside an activity, driven through the ACTD callbacks. onBeforeCreate drops
 * the title bar and pins orientation. onAfterCreate builds the web view and reads the extras that
 * GridAPPWall.showRelativeTo put in the intent. onResume loads the grid page once, and onDestroy
 * blanks the page and reports dismissal. Page lifecycle events come back through onADLifeEvent,
 * which reports failures to the listener and may finish the activity. onAfterCreate sets the
 * listener, thread id and position id that the later callbacks use, so it must run before them.
 */
package com.qq.e.comm.plugin.appwall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.qq.e.ads.appwall.GridAPPWallListener;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.ad.ADType;
import com.qq.e.comm.plugin.web.ACTDelegateCallback;
import com.qq.e.comm.plugin.web.AppWallWebView;
import com.qq.e.comm.plugin.web.ListenerRegistry;
import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventListener;
import com.qq.e.comm.plugin.web.feature.ClickFeature;
import com.qq.e.comm.plugin.web.feature.CloseFeature;
import com.qq.e.comm.plugin.web.feature.DataRefreshCallback;
import com.qq.e.comm.plugin.web.feature.DownloadFeature;
import com.qq.e.comm.plugin.web.feature.ExposureFeature;
import com.qq.e.comm.plugin.web.feature.FeatureSaveTask;
import com.qq.e.comm.plugin.web.feature.PageChangeListener;
import com.qq.e.comm.plugin.web.feature.ReportFeature;
import com.qq.e.comm.plugin.web.feature.WebViewFeature;
import com.qq.e.comm.plugin.web.feature.WebviewGestureListener;
import com.qq.e.comm.plugin.web.feature.WebviewTouchListener;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public final class AppWallActivityDelegate implements ACTD, ADLifeEventListener, ACTDelegateCallback
{
	private Activity activity;
	private String threadId;
	private String posId;
	private GridAPPWallListener listener;
	private AppWallWebView webView;
	private int extendPositionX;
	private int extendPositionY;
	// Set once the page has been requested, so later onResume calls do not reload it or report
	// onADPresent again.
	private boolean loaded;
	
	public AppWallActivityDelegate(Activity activity)
	{
		this.loaded = false;
		
		this.activity = activity;
	}
	
	private AppWallWebView createWebView()
	{
		// The delegate serves as both the ACTDelegateCallback and the ADLifeEventListener of the
		// view it creates here.
		AppWallWebView webView = new AppWallWebView(this.activity, this);
		
		webView.init();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setADLifeEventListener(this);
		
		List<WebViewFeature> features = new ArrayList<>();
		features.add(DataRefreshCallback.create());
		features.add(WebviewTouchListener.create());
		features.add(ClickFeature.create());
		features.add(CloseFeature.create());
		features.add(DownloadFeature.create());
		features.add(WebviewGestureListener.create());
		features.add(FeatureSaveTask.create());
		features.add(ReportFeature.create());
		features.add(PageChangeListener.create());
		features.add(ExposureFeature.create());
		
		webView.setFeatures(features);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setAllowFileAccess(true);
		// These calls share one try block, so if one throws, the calls after it in the block are
		// not applied, while the settings outside the block stay in effect.
		try
		{
			webView.getSettings().setAllowContentAccess(true);
			webView.getSettings().setAllowFileAccessFromFileURLs(true);
			webView.getSettings().enableSmoothTransition();
		}
		catch (Throwable t)
		{
			// settings the WebView does not support are skipped
		}
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		
		// Alpha 178 of 255 gives black at about 70% opacity behind the grid.
		webView.setBackgroundColor(Color.argb(178, 0, 0, 0));
		
		return webView;
	}
	
	@Override
	public ADType getADType()
	{
		return ADType.APP_WALL;
	}
	
	@Override
	public void onADLifeEvent(ADLifeEvent event)
	{
		GDTLogger.d("ONADLifeEvent:" + event.getType());
		
		switch (event.getType()) 
		{
			// The errorCode from the event data is passed on, or 603 when the data has no such
			// key; unlike the other two cases, the activity stays open here.
			case ADLoadFail:
				if (this.listener != null)
					this.listener.onNoAD(event.getData().optInt("errorCode", 603));
				
				break;
				
			// Unlike ADLoadFail, this reports the fixed code 405 and also closes the activity.
			case ResourceLoadFail:
				if (this.listener != null)
					this.listener.onNoAD(405);
				
				this.activity.finish();
				
				break;
				
			case PopupClosed:
				this.activity.finish();
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public String getThreadId()
	{
		return this.threadId;
	}
	
	@Override
	public String getPosId()
	{
		return this.posId;
	}
	
	@Override
	public void onAfterCreate(Bundle savedInstanceState)
	{
		this.webView = createWebView();
		// Both -1 values are MATCH_PARENT, so the web view fills the window.
		this.activity.setContentView(this.webView, new ViewGroup.LayoutParams(-1, -1));
		this.threadId = this.activity.getIntent().getStringExtra("adthreadid");
		this.posId = this.activity.getIntent().getStringExtra("posid");
		
		// Missing extras fall back to -1 for the listener id and 0 for both offsets; GridAPPWall
		// has already converted the offsets to density-independent units before sending them.
		int lid = this.activity.getIntent().getIntExtra("adlistenerid", -1);
		this.extendPositionX = this.activity.getIntent().getIntExtra("extendPositionX", 0);
    	this.extendPositionY = this.activity.getIntent().getIntExtra("extendPositionY", 0);
		
		// If nothing is registered under lid, listener stays null and every call to it in this
		// class is skipped.
		Object rlid = ListenerRegistry.getInstance().getListener(lid);
		if (rlid != null)
			this.listener = (GridAPPWallListener)rlid;
	}
	
	@Override
	public void onBackPressed() 
	{	
	}
	
	@Override
	public void onBeforeCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must run before any content is set, which is why it sits here and
		// not in onAfterCreate, where setContentView is called.
		this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The current orientation is locked, so later rotation does not switch the layout; an
		// undefined orientation matches neither branch and leaves the requested orientation
		// unchanged.
		int orientation = this.activity.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if(orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	}
	
	@Override
	public void onDestroy()
	{
		// Relies on onAfterCreate having set webView; loading an empty document clears the page
		// before the listener is told of the dismissal.
		this.webView.loadData("<html></html>", "text/html", "UTF-8");
		
		if (this.listener != null)
			this.listener.onADDismissed();
	}
	
	@Override
	public void onResume()
	{
		if(!loaded)
		{
			// Position and offsets go into the URL fragment; for posId P and offsets 150 and 40,
			// the URL ends with #posid=P&ex=150&ey=40.
			String url = "https://qzonestyle.gtimg.cn/qzone/biz/gdt/mob/sdk/v2/android01/grid.html#posid=" + this.posId + "&ex=" + this.extendPositionX + "&ey=" + this.extendPositionY;
			this.webView.loadUrl(url);
			loaded = true;
			if (this.listener != null)
				this.listener.onADPresent();
		}
	}
	
	@Override
	public void onStop() 
	{
	}
}
