/*
 * Hosts the news tabs: a ViewPager of per-column NewsListFragment pages under a
 * PagerSlidingTabStrip, plus a column order panel that slides down over them. onCreateView finds
 * the views, and onActivityCreated then loads the column lists from ColumnDao and builds the
 * pager, so the views must exist first. Page events from the strip keep currentPosition and
 * currentPageFragment on the visible page, which refreshAdjacentPages and onActivityResult rely
 * on. The expand button toggles the panel through runnables posted to the UI thread, and their
 * animation listeners set isColumnOrderShown. updateColumns rebuilds the pager when it is given a
 * new list.
 */
package com.drarivik.news.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarivik.news.R;
import com.drarivik.news.entity.Column;
import com.drarivik.news.ui.adapter.ColumnPagerAdapter;
import com.drarivik.news.widget.PagerSlidingTabStrip;
import com.drarivik.news.widget.ViewHolders;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.ColumnDao;
import unnamed.StatsReporter;

public class NewsColumnFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, PagerSlidingTabStrip.OnClickTabListener {
	public static final String TAG = NewsColumnFragment.class.getSimpleName();
	/**
	 * Set only in onAttach and only when the host is an AppCompatActivity. Every runOnUiThread
	 * call and the pager's fragment manager go through it.
	 */
	AppCompatActivity activity = null;

	private View rootView;
	private LinearLayout containerLayout;
	private RelativeLayout navigationRoot;
	private PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	FrameLayout columnOrderContainer;
	ImageView columnEditExpandButton;
	View expandUpView;
	/**
	 * Index of the page last reported by the pager or the strip. refreshAdjacentPages also looks
	 * one index below it and one above it.
	 */
	private int currentPosition = 0;
	private ColumnPagerAdapter pagerAdapter;
	private boolean pageChangePending;
	/**
	 * The columns shown as pager tabs. updateColumns replaces this list as a whole.
	 */
	List<Column> columns;
	/**
	 * The second list from ColumnDao. It is used only when the order fragment is first created,
	 * together with columns.
	 */
	List<Column> subscribedColumns;
	private ColumnDao columnManager = null;
	/**
	 * Created by the first show and reused after that. It stays null until then, which the hide
	 * listener and refreshAll check.
	 */
	ColumnOrderFragment columnOrderFragment;
	private NewsListFragment currentPageFragment;
	/**
	 * Cleared when the first hide animation starts.
	 */
	boolean firstShow = true;
	/**
	 * True only from the end of a show slide to the end of the next hide slide.
	 */
	public boolean isColumnOrderShown = false;

	public NewsColumnFragment() {
	}

	public static NewsColumnFragment newInstance() {
		NewsColumnFragment fragment = new NewsColumnFragment();
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof AppCompatActivity){
			this.activity = (AppCompatActivity) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news, container, false);
		containerLayout = ViewHolders.findView(rootView,
				R.id.fragment_news_container);
		navigationRoot = ViewHolders.findView(rootView,
				R.id.fragment_new_psts_root);
		tabStrip = ViewHolders.findView(rootView,
				R.id.news_PagerSlidingTabStrip);
		tabStrip.setTypeface(null, Typeface.NORMAL);
		expandUpView = ViewHolders.findView(rootView,
				R.id.column_edit_expand_up);
		columnEditExpandButton = ViewHolders.findView(rootView,
				R.id.column_edit_expand);
		columnEditExpandButton.setOnClickListener(this);
		viewPager = ViewHolders.findView(rootView, R.id.news_pager);
		columnOrderContainer = ViewHolders.findView(rootView,
				R.id.fragment_column_order);
		// Coloring needs every view found above, so it runs last.
		applyNightMode();
		return rootView;
	}

	private void applyNightMode() {
		try {
			//Night Mode
			if(AppPrefs.isNightMode(activity)){
				containerLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.window_background_night));
				navigationRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.news_column_navigation_bg_night));
				tabStrip.setIndicatorColorResource(R.color.main_psts_indicato_night_color);
				tabStrip.setTextColorResource(R.color.news_list_item_title_night_color);
				tabStrip.setTabBackground(R.drawable.pager_sliding_tabstrip_selectable_night);
				expandUpView.setBackgroundColor(ContextCompat.getColor(activity, R.color.news_column_navigation_bg_night));
				columnEditExpandButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.news_column_navigation_bg_night));
			}else{
				containerLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.window_background_day));
				navigationRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.news_column_navigation_bg));
				tabStrip.setIndicatorColorResource(R.color.main_psts_indicato_color);
				tabStrip.setTextColorResource(R.color.news_list_item_title_color);
				tabStrip.setTabBackground(R.drawable.pager_sliding_tabstrip_selectable);
				expandUpView.setBackgroundColor(ContextCompat.getColor(activity, R.color.news_column_navigation_bg));
				columnEditExpandButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.news_column_navigation_bg));
			}
		} catch (Exception e) {
			// Any exception is printed. Colors already set stay, and the rest are skipped.
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		columnManager = new ColumnDao(activity);
		// Argument 1 fills the list that drives the pager. Argument 0 fills the list handed to the
		// order fragment.
		columns = columnManager.loadColumns(1);
		// A null result becomes an empty list, so the pager adapter and the order fragment never
		// receive null.
		if (columns == null) {
			columns = new ArrayList<Column>();
		}
		subscribedColumns = columnManager.loadColumns(0);
		if (subscribedColumns == null) {
			subscribedColumns = new ArrayList<Column>();
		}

		// The first build always opens on page 0. Later rebuilds come through ScrollToPageRunnable
		// with a chosen page.
		setupViewPager(0);
	}

	void setupViewPager(int position) {
		if (viewPager != null) {
			// Clears the old page views before the new adapter is set, so a rebuild with a changed
			// column list starts from an empty pager.
			viewPager.removeAllViews();
		}
		// Each rebuild makes a new adapter over the current columns list and registers the strip's
		// listeners again.
		pagerAdapter = new ColumnPagerAdapter(activity.getSupportFragmentManager(), columns);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		viewPager.setCurrentItem(position);
		tabStrip.setOnPageChangeListener(this);
		tabStrip.setOnClickTabListener(this);
		// The pager reports no selection for an initial page 0, and selects any other before its
		// page exists, so onPageScrolled uses this flag to record the initial page once.
		pageChangePending = true;
	}

	public void refreshAll(){
		// Re-themes the visible pages, this fragment's own views and, if created, the order panel,
		// in that order.
		refreshAdjacentPages();
		applyNightMode();
		if(columnOrderFragment != null){
			columnOrderFragment.refreshTheme();
		}
	}

	public void refreshAdjacentPages() {
		try {
			if (currentPageFragment != null) {
				if (currentPageFragment.newsAdapter != null) {
					currentPageFragment.newsAdapter.notifyDataSetChanged();
				}
				currentPageFragment.applyNightMode();
			}
			// Only fragments the adapter already holds are touched. Pages further than one step
			// away get rebound when they are next created.
			NewsListFragment prevFragment = (NewsListFragment) pagerAdapter
					.getExistingFragment(currentPosition - 1);
			if (prevFragment != null) {
				if (prevFragment.newsAdapter != null) {
					prevFragment.newsAdapter.notifyDataSetChanged();
				}
				prevFragment.applyNightMode();
			}

			NewsListFragment nextFragment = (NewsListFragment) pagerAdapter
					.getExistingFragment(currentPosition + 1);
			if (nextFragment != null) {
				if (nextFragment.newsAdapter != null) {
					nextFragment.newsAdapter.notifyDataSetChanged();
				}
				nextFragment.applyNightMode();
			}
		} catch (Exception e) {
			// Any exception ends the pass after being printed, so pages later in the order above
			// are skipped.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.column_edit_expand) {
			// isColumnOrderShown changes only when a slide ends, so this choice follows the last
			// finished show or hide. The stats value is "0" for closing and "1" for opening.
			if (isColumnOrderShown) {
				hideColumnOrderAnimation();
				logColumnEvent(5, "0");
			} else {
				showColumnOrderFragment();
				logColumnEvent(5, "1");
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				break;
			// 滑动状态，手指离开了屏幕
			case ViewPager.SCROLL_STATE_SETTLING:
				break;
			// 闲置状态
			case ViewPager.SCROLL_STATE_IDLE:
					break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Offsets of zero at the current item with the flag set mean the first layout of a freshly
		// set adapter, so it is the one chance to capture the initial page.
		if (position == viewPager.getCurrentItem() && positionOffset == 0 && positionOffsetPixels == 0 && pageChangePending) {
			currentPageFragment = (NewsListFragment) pagerAdapter
					.getExistingFragment(position);
			currentPosition = position;
			pageChangePending = false;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Swipe selection and tab clicks update the same two fields, which keeps the position and
		// the fragment in step.
		currentPageFragment = (NewsListFragment) pagerAdapter
				.getExistingFragment(position);
		currentPosition = position;
	}

	@Override
	public void onTabClick(int position) {
		currentPageFragment = (NewsListFragment) pagerAdapter
				.getExistingFragment(position);
		currentPosition = position;
	}

	private void showColumnOrderFragment(){
		activity.runOnUiThread(new ShowColumnFragmentRunnable(this));
	}

	final void showColumnOrderAnimation(){
		activity.runOnUiThread(new ShowColumnOrderRunnable(this));
	}

	public void hideColumnOrderAnimation(){
		activity.runOnUiThread(new HideColumnOrderRunnable(this));
	}

	public void updateColumns(List<Column> cols, boolean isRefresh,
			final int page) {
		// With isRefresh, a non-null list replaces columns and the pager is rebuilt at page on the
		// UI thread, and a null list changes nothing. Without it, only the current page moves. For
		// example, (null, false, 3) with the pager on page 1 switches to page 3.
		if (isRefresh) {
			if (cols != null) {
				columns = cols;
				activity.runOnUiThread(new ScrollToPageRunnable(this, page));
			}
		} else {
			if (page != viewPager.getCurrentItem()) {
				viewPager.setCurrentItem(page);
			}
		}
	}

	public void onColumnOrderClosed() {
	}

	public void selectPage(boolean needDismiss, final int page) {
		// The hide slide is posted, but the page change happens at once, so the pager can move
		// before the panel is gone.
		if(needDismiss){
			hideColumnOrderAnimation();
		}
		if (page != viewPager.getCurrentItem()) {
			viewPager.setCurrentItem(page);
		}
	}

	public void showColumnOrderWithAnimation() {
		showColumnOrderAnimation();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 0 is passed on, and only to the current page. Other
		// results are dropped.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0: {
				if (currentPageFragment != null) {
					currentPageFragment.onActivityResult(requestCode,
							resultCode, data);
				}
				break;
			}
			default:
				break;
			}
		}

	}

	private void logColumnEvent(int type, String value) {
		StatsReporter.reportAppClick(activity, type, value);
	}
}
