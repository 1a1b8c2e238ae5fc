/*
 * A ViewPager that passes each configuration change, such as rotation, to one optional listener
 * after its own handling runs.
 */
package com.news.newssdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 横竖屏切换时通知监听器的ViewPager。
 * 
 */
public class MyViewPager extends ViewPager {

	/** 横竖屏切换监听器 */
	private ConfigurationChangedListener configurationListener;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置横竖屏切换监听器
	 * 
	 * @param listener
	 */
	public void setOnConfigurationChangedListener(ConfigurationChangedListener listener) {
		this.configurationListener = listener;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// With no listener set, only the ViewPager's own handling runs; setting another listener
		// replaces the previous one.
		if (configurationListener != null) {
			configurationListener.onConfigurationChanged(newConfig);
		}
	}

}
