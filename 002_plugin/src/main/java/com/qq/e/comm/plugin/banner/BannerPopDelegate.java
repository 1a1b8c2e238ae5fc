/*
 * Runs a popup activity that shows an AppDetailView and links its lifecycle to the ad's listeners.
 * onBeforeCreate removes the title bar and locks the current orientation. onAfterCreate reads the
 * intent extras, installs the view, collects the listeners registered under the intent's id, loads
 * the detail page and subscribes to the web view's events. When the page reports PopupClosed the
 * activity finishes, and each time the activity stops the collected listeners receive a
 * PopupClosed event of their own.
 */
package com.qq.e.comm.plugin.banner;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.web.ListenerRegistry;
import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventListener;
import com.qq.e.comm.plugin.web.event.ADLifeEventType;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗delegate代理
 */
public final class BannerPopDelegate implements ACTD, ADLifeEventListener {
	private Activity activity;
	/**
	 * Created in onAfterCreate; onDestroy uses it, so onAfterCreate must have run first.
	 */
	private AppDetailView detailView;
	/**
	 * Filled once in onAfterCreate from the registry entry; onStop notifies these listeners.
	 */
	private List<ADLifeEventListener> listeners = new ArrayList<ADLifeEventListener>();

	public BannerPopDelegate(Activity ac) {
		this.activity = ac;
	}

	@Override
	public void onADLifeEvent(ADLifeEvent event) {
		switch(event.getType()) {
			case PopupClosed:
				// PopupClosed is the only event acted on; closing the activity then leads to
				// onStop, which passes PopupClosed on to the registered listeners.
				activity.finish();
		
		}
	}

	@Override
	public void onAfterCreate(Bundle bundle) {
		String clickurl = activity.getIntent().getStringExtra("clickurl");
		String adinfo = activity.getIntent().getStringExtra("adinfo");
		String detailinfo = activity.getIntent().getStringExtra("detailinfo");
		String adthreadid = activity.getIntent().getStringExtra("adthreadid");
		String posid = activity.getIntent().getStringExtra("posid");

		detailView = new AppDetailView(activity, posid, adthreadid);
		activity.setContentView(detailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The listeners come from ListenerRegistry under this id, and -1 is used when the extra is
		// absent.
		int id = activity.getIntent().getIntExtra("adlistenerid", -1);
		Object listeners = ListenerRegistry.getInstance().getListener(id);
		// The entry must be a List, and only its ADLifeEventListener items are kept; anything else
		// is skipped silently.
		if (listeners != null && listeners instanceof List) {
			for (Object o : (List<Object>) listeners) {
				if (o instanceof ADLifeEventListener) {
					this.listeners.add((ADLifeEventListener) o);
				}
			}
		}
		detailView.loadAppDetail(adinfo, clickurl, posid);
		// The delegate subscribes to the web view only after the page load has been started.
		detailView.getWebView().addLifeEventListener(this);
	}

	/**
	 * The back key does nothing, so the popup stays open until the page reports PopupClosed or the
	 * activity is otherwise ended.
	 */
	@Override
	public void onBackPressed() {
		// 不处理后退键
	}

	@Override
	public void onBeforeCreate(Bundle bundle) {
		// Android only accepts requestWindowFeature before content is set, which is why this runs
		// before onAfterCreate.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The orientation is locked to whatever it is when the popup opens; for example, a popup
		// opened in landscape stays landscape. Any other orientation value leaves the request
		// unchanged.
		final int orientation = activity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration arg0) {

	}

	@Override
	public void onDestroy() {
		// Swapping in a tiny static page unloads the detail page when the activity is destroyed.
		detailView.getWebView().loadData("<html><body>byebye</body></html>", "text/html", "UTF8");
	}

	@Override
	public void onResume() {
		GDTLogger.d("BannerPopResumeInvoked in thread:" + Thread.currentThread().getName());
	}

	@Override
	public void onStop() {
		GDTLogger.d("Banner Pop will stop");
		// onStop can run more than once over the activity's life, and each time the listeners
		// receive a fresh PopupClosed event with no data.
		ADLifeEvent stopped = new ADLifeEvent(ADLifeEventType.PopupClosed, null);
		for (ADLifeEventListener listener : this.listeners) {
			listener.onADLifeEvent(stopped);
		}
	}
}
