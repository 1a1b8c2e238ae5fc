/*
 * Supplies a vertical ListView as the refreshable view of PullToRefreshBase, choosing a list
 * subclass by platform level and giving it android.R.id.list. When the styled attributes enable
 * extra layouts, handleStyledAttributes builds a start LoadingLayout and an end LoadingLayout,
 * each hidden inside its own FrameLayout, and adds the start one as a list header.
 * createLoadingLayoutProxy then includes them. onReset hides whichever one is showing and, if the
 * list sits near that end, realigns the list and the outer scroll before the base reset runs.
 */
package com.news.newssdk.ui.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import com.news.newssdk.ui.pulltorefresh.internal.LoadingLayout;

/**
 * An Extension to the {@link PullToRefreshBase} class that wraps a
 * {@link ListView}. The {@link ListView} has been modified in small ways to
 * make it more suitable for use in PullToRefresh. And this class adds
 * {@link LoadingLayout}'s to the ListView to show the status of refreshing.
 */
public class PullToRefreshListView extends PullToRefreshBase {

	private LoadingLayout pullFromStartLayout, pullFromEndLayout;
	FrameLayout footerContainer;
	/**
	 * Read in handleStyledAttributes. While it is false the in-list layouts are never built, and
	 * onReset only calls the base version.
	 */
	private boolean extraLayoutsEnabled;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, PullMode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, PullMode mode,
			AttrsHolder attrsHolder) {
		super(context, mode, attrsHolder);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected void onReset() {
		int selection = 0;

		if (!extraLayoutsEnabled) {
			super.onReset();
		} else {
			boolean isHalfVisible = false;

			int newScrollValue = 0;

			LoadingLayout originalLoadingLayout, listViewLoadingLayout;

			switch (getCurrentMode()) {

				case MANUAL_REFRESH_ONLY :
				case PULL_FROM_END :
					// MANUAL_REFRESH_ONLY shares the end-side handling. Example: 20 items give
					// selection 19; a last visible position of 18 gives a distance of 1, so
					// isHalfVisible is true, while 15 gives 4 and false.
					originalLoadingLayout = getFooterLayout();
					listViewLoadingLayout = pullFromEndLayout;
					selection = ((ListView) refreshableView).getCount() - 1;
					newScrollValue = getFooterSize();
					int firstItemVisiblePosition = Math.abs(((ListView) refreshableView).getLastVisiblePosition() - selection);
					isHalfVisible = firstItemVisiblePosition <= 1;
					break;
				case PULL_FROM_START :
				default :
					// PULL_FROM_START and any mode not listed use the header side; the list counts
					// as near its start when the first visible position is 0 or 1.
					originalLoadingLayout = getHeaderLayout();
					listViewLoadingLayout = pullFromStartLayout;
					newScrollValue = -getHeaderSize();
					int top = Math.abs(((ListView) refreshableView).getFirstVisiblePosition() - 0);
					isHalfVisible = top > 1 ? false : true;
					break;
			}
			// IF it is visible, make it gone
			if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {
				originalLoadingLayout.onReset();
				listViewLoadingLayout.setVisibility(View.GONE);
				// Skipped during manual refreshing. Otherwise the list jumps to the first or last
				// item, and setHeaderScroll gets the negated header size or the footer size before
				// super.onReset() runs.
				if (isHalfVisible && getState() != State.MANUAL_REFRESHING) {
					((ListView) refreshableView).setSelection(selection);
					setHeaderScroll(newScrollValue);
				}
			}
			super.onReset();
		}
	}

	@Override
	protected LoadingLayoutProxy createLoadingLayoutProxy(
			final boolean includeStart, final boolean includeEnd) {
		LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(
				includeStart, includeEnd);

		// Adding the in-list layouts lets changes made through the proxy reach them as well as the
		// base layouts, but only on the sides the current mode shows.
		if (extraLayoutsEnabled) {
			PullMode mode = getMode();
			if (includeStart && mode.showHeaderLoadingLayout()) {
				proxy.addLayout(pullFromStartLayout);
			}
			if (includeEnd && mode.showFooterLoadingLayout()) {
				proxy.addLayout(pullFromEndLayout);
			}
		}
		return proxy;
	}

	protected ListView createInternalListView(Context context,
			AttributeSet attrs) {
		final ListView listView;
		// Choose the list subclass by platform level; both subclasses receive this view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			listView = new ListViewGingerbread(this, context, attrs);
		} else {
			listView = new ListViewLegacy(this, context, attrs);
		}
		return listView;
	}

	protected ListView createListView(Context context, AttributeSet attrs) {
		final ListView lv = createInternalListView(context, attrs);
		// android.R.id.list is the id that ListActivity and ListFragment look up for their list.
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}

	@Override
	protected void handleStyledAttributes(TypedArray a) {
		super.handleStyledAttributes(a);
		// The boolean at index 14 defaults to true when it is absent.
		extraLayoutsEnabled = a.getBoolean(14, true);

		if (extraLayoutsEnabled) {
			// A single LayoutParams object is shared by both containers.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL);
			FrameLayout headerContainer = new FrameLayout(getContext());
			pullFromStartLayout = createLoadingLayout(getContext(),
					PullMode.PULL_FROM_START, a);
			pullFromStartLayout.setVisibility(View.GONE);
			headerContainer.addView(pullFromStartLayout, lp);
			((ListView) refreshableView).addHeaderView(headerContainer, null, false);

			footerContainer = new FrameLayout(getContext());
			pullFromEndLayout = createLoadingLayout(getContext(),
					PullMode.PULL_FROM_END, a);
			pullFromEndLayout.setVisibility(View.GONE);
			footerContainer.addView(pullFromEndLayout, lp);

			// When index 13 is absent, scrolling while refreshing is turned on by default.
			if (a.hasValue(13) == false) {
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}
}
