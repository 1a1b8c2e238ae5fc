/*
 * Adds a load-more view under the pull-to-refresh list. A FrameLayout is added once as a list
 * footer and holds the caller's load-more view, hidden at first. The constructors register
 * LoadMoreRefreshListener and LoadMoreLastItemListener, both built around this view.
 * finishLoadMore hides the view, first scrolling it out of sight when all data is loaded, then
 * posts ShowLoadMoreRunnable. canLoadMore, loadMoreView and onLoadListener are package-private, so
 * those same-package classes can reach them.
 */
package com.news.newssdk.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带有下拉刷新和加载更多
 *
 */
public class PullToRefreshAndLoadMoreListView extends PullToRefreshListView {
	/**
	 * Created lazily by ensureFooterContainer and kept apart from the parent's footerContainer.
	 */
	private FrameLayout footerContainer2 = null;
	View loadMoreView = null;
	OnLoadListener onLoadListener = null;
	private OnRefreshListener refreshListener = new LoadMoreRefreshListener(
			this);
	boolean canLoadMore = true;
	private OnLastItemVisibleListener lastItemListener = new LoadMoreLastItemListener(
			this);

	public PullToRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupListeners();
	}

	public PullToRefreshAndLoadMoreListView(Context context) {
		super(context);
		setupListeners();
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// Disabling hides the view at once; enabling does not show it again.
		if (!canLoadMore && loadMoreView != null) {
			loadMoreView.setVisibility(View.GONE);
		}
	}

	public boolean isLoadMoreViewShowing() {
		return loadMoreView != null && loadMoreView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Older ListView versions accept footers only before an adapter is set, so the container
		// has to exist first.
		ensureFooterContainer();
		super.setAdapter(adapter);
	}

	private void setupListeners() {
		setOnRefreshListener(refreshListener);
		setOnLastItemVisibleListener(lastItemListener);
	}

	public void setLoadMoreView(View loadMoreView) {
		ensureFooterContainer();
		this.loadMoreView = loadMoreView;
		// Each call adds another child, and an earlier load-more view stays in the container but
		// is no longer tracked.
		footerContainer2.addView(this.loadMoreView);
		this.loadMoreView.setVisibility(View.GONE);
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void finishLoadMore(boolean loadAll) {
		hideLoadMoreViewWithScroll(loadAll);
		// Queued with post, so it runs after this call returns and ahead of the 350 ms hide.
		post(new ShowLoadMoreRunnable(this));
	}

	private void ensureFooterContainer() {
		if (footerContainer2 == null) {
			footerContainer2 = new FrameLayout(getContext());
			((ListView) refreshableView).addFooterView(footerContainer2);
		}
	}

	private void hideLoadMoreViewWithScroll(boolean bAll) {
		if (loadMoreView == null
				|| loadMoreView.getVisibility() == View.GONE) {
			return;
		}
		//如果全部数据加载完成，且可以看到loadMore拉
		if (bAll) {
			Rect globalListRect = new Rect();
			((ListView) refreshableView).getGlobalVisibleRect(globalListRect);
			Rect globalLoadMoreRect = new Rect();
			loadMoreView.getGlobalVisibleRect(globalLoadMoreRect);
			// A rect left at its zero default fails top > 0. Example: a list bottom of 1000 and a
			// view top of 900 give smoothScrollBy(-100, 300), which moves the view down to the
			// list's bottom edge.
			if (globalLoadMoreRect.top > 0
					&& globalLoadMoreRect.top < globalListRect.bottom) {
				((ListView) refreshableView).smoothScrollBy(globalLoadMoreRect.top
						- globalListRect.bottom, 300);
			}
		}
		// The 350 ms delay lets the 300 ms scroll finish before the view is hidden.
		postDelayed(new HideLoadMoreRunnable(this), 350);
	}
}
