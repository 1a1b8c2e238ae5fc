/*
 * Base activity for news screens. It keeps an EventBus subscription from onCreate to onDestroy and
 * hands each event to the UI thread. A StopWatch paused and resumed with the activity measures
 * time on screen. On each pause the seconds since the matching resume go to ViewStats, while
 * reportClick sends the watch's total with the image setting and network type. onCreate also reads
 * the launch source from the ":from" extra, defaulting to 3, and posts a refresh task to a
 * background thread.
 */
package com.cmcm.onews.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppTimeReport;
import unnamed.BackgroundThread;
import unnamed.BaseEvent;
import unnamed.EventBus;
import unnamed.EventSubscriber;
import unnamed.Log2;
import unnamed.NetworkUtils;
import unnamed.NewsSdk;
import unnamed.SdkPreferences;
import unnamed.StopWatch;
import unnamed.ViewStats;

public class NewsBaseActivity extends FragmentActivity implements EventSubscriber{
	protected StopWatch pageTracker = new StopWatch();
	private int secondsAtResume = 0;
	protected RelativeLayout toastLayout;
	protected TextView toastText;
	protected ObjectAnimator toastAnimator;	
	/**
	 * Cleared in onDestroy. Being volatile, the write is visible to other threads that read it.
	 */
	protected volatile boolean active = false;
	protected int lastState = 0;
	protected int from = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getInstance().register(this);
		
		Intent intent = getIntent();
		if (intent != null)
		    from = intent.getIntExtra(":from", 3);
		
		BackgroundThread.post(new ActivityRefreshRunnable(this));
	}

	protected void onSetup() {
		
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate.
		EventBus.getInstance().unregister(this);
		super.onDestroy();
		active = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		pageTracker.stop();
		// Adds only this visit's span. For example, a watch at 30 s on resume and 45 s on pause
		// adds 15.
		ViewStats.getInstance().addDuration(pageTracker.getSeconds() - secondsAtResume);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Subclasses may reset the watch while paused, so each span is counted from the total at
		// resume.
		secondsAtResume = pageTracker.getSeconds();
		pageTracker.resume();
	}
	
	protected void logEvent(final BaseEvent event) {
		if (Log2.enabled)
			Log2.debug("    * RECV : " + event);
	}
	
	@Override
	public final void onEvent(final BaseEvent event) {
		// Final, so every subscriber goes through this path, which runs a NewsDisplayRunnable for
		// the event on the UI thread.
		runOnUiThread(new NewsDisplayRunnable(this, event));
	}
	
	protected void showToast(String text) {
		// Does nothing until a subclass has assigned all three toast fields.
		if (toastAnimator == null || toastLayout == null || toastText == null)
			return;
		
		// Cancelling first makes a new toast restart the 2-second animation instead of overlapping
		// the running one.
		toastAnimator.cancel();
		toastLayout.setVisibility(View.VISIBLE);
		toastText.setText(text);
		toastAnimator.setDuration(2000);
		toastAnimator.start();
	}
	
	protected void reportClick(int type) {
		AppTimeReport report = new AppTimeReport();
		// 1 when images are shown, 2 for text-only mode.
		int isTextOnly = SdkPreferences.getInstance(NewsSdk.INSTAMCE.getContext()).isShowImage() ? 1 : 2;
		report.setTextOnly(isTextOnly);
		// Uses the watch's cumulative total, not just the time since the last resume.
		report.setDuration(pageTracker.getSeconds());
		
		report.setNetwork(NetworkUtils.getNetworkType(NewsSdk.INSTAMCE.getContext()));
		report.setFeature(type);
		report.report();
	}
}
