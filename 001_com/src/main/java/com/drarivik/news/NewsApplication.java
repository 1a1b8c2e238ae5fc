/*
 * Keeps a static reference to the running Application and, in onCreate, runs a fixed sequence of
 * static setup calls, then tracks activities in a list of weak references. Only the update-state
 * refresh is gated on ProcessUtil.isMainProcess, which is asked after detectProcessType has
 * already run earlier in the same sequence.
 */
package com.drarivik.news;

import android.app.Activity;
import android.app.Application;

import com.drarivik.news.push.PushManager;
import com.drarivik.news.util.ProcessUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.AppPrefs;
import unnamed.ReportLauncher;
import unnamed.UpdateChecker;
import unnamed.CrashReporter;
import unnamed.StatsReporter;
import unnamed.ModuleInitializer;
import unnamed.ImageLoaderInitializer;

public class NewsApplication extends Application {

	private static NewsApplication instance;
	public static int activeActivityCount = 0;
	/**
	 * Created in onCreate, so calling addActivity before that hits a null list; nothing in this
	 * class removes entries, so a collected activity leaves a ref whose get() returns null.
	 */
	private List<WeakReference<Activity>> activityRefs;

	@Override
	public void onCreate() {
		super.onCreate();
		NewsApplication.setInstance(this);
		activityRefs = new ArrayList<WeakReference<Activity>>();
		CrashReporter.initCrashReport(this);
		AppPrefs.init(this);
		ImageLoaderInitializer.initImageLoader();
		ProcessUtil.detectProcessType();
		PushManager.initPush(getApplicationContext());
		ModuleInitializer.initialize();
		AdManager.init(this);
		ReportLauncher.startReportService(getApplicationContext(),true);
		StatsReporter.setReportType(getApplicationContext(), 1);
		StatsReporter.start(getApplicationContext());
		if (ProcessUtil.isMainProcess()) {
			UpdateChecker.refreshUpdateState(getApplicationContext());
		}
	}

	private static void setInstance(NewsApplication newsApplication) {
		instance = newsApplication;
	}

	/**
	 * Returns null until onCreate has called setInstance.
	 */
	public static NewsApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityRefs.add(new WeakReference<Activity>(activity));
	}

	public List<WeakReference<Activity>> getActivityStack() {
		return this.activityRefs;
	}

}
