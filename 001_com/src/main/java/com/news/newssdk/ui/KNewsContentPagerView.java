/*
 * Hosts the news channel pager and its tab strip. After inflation it opens a news session, wires
 * the tabs and the user avatar button, and asks the session to load channel types. setupPager
 * stores the channel list and builds the adapter; onPageSelected, onNewsClick and updateRankType
 * read pagerAdapter or newsList without null checks, so they assume it has run. Page changes move
 * the selected list, stay-time tracking and the session's current channel together. A stack of
 * state codes records whether the channel selector overlay is open, and lifecycle hooks register
 * with the session, save the last shown news and pause or resume the current list.
 */
package com.news.newssdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarivik.news.R;
import com.news.base.thread.MainThreadExecutor;
import com.news.base.thread.TaskExecutor;
import com.news.config.AppConfig;
import com.news.newssdk.activity.UserActivity;
import com.news.newssdk.app.NewsApplication;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class KNewsContentPagerView extends BaseContentView implements View.OnClickListener,
        OnNewsAppraiseClickListener, OnNewsClickListener, Observer {

    private static final int PAGE_LIMIT = 2;

    private PagerSlidingTabStrip indicator;
    MyViewPager viewPager;
    NewsPagerAdapter pagerAdapter;

    private static final String TAG = "KNewsContentPagerView";

    private static final int RESERVED_STATE = 4;
    private static final int SPARE_STATE = 5;

    private int currentPosition;

    Context context;

    private static final int NEWS_TYPE_SELECTOR_STATE = 3;
    private static final int SELECTOR_ANIM_DURATION = 200;

    private View newsTypeSelector;

    /**
     * Holds Integer state codes; its top is NEWS_TYPE_SELECTOR_STATE while the selector counts as
     * open. It is a raw Stack, so values are cast back to Integer when read.
     */
    Stack typeStack = new Stack();

    private com.a.a.a_2 selectorAnimator;

    public RoundImageView userHeadIcon;
    public View userHeadDot;

    Timer refreshTimer = null;
    TimerTask refreshTimerTask = null;
    /**
     * All in milliseconds: the first run is 10 s after start, and refreshPeriod is one minute,
     * multiplied by the configured interval in minutes.
     */
    long refreshInitialDelay = 10 * 1000;
    long refreshPeriod = 60 * 1000;
    long tickInterval = 1000;
    boolean pendingLoad = false;
    private List newsList;
    private String currentRankType = "0";
    public Handler handler = new NewsHandler(this);

    private com.news.manager.NewsSession newsDataManager;

    public KNewsContentPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // onAttachedToWindow and the page handlers use this session; inflation finishes before the
        // view is attached, so it exists by then.
        newsDataManager = com.news.manager.NewsManager.getInstance()
                .createSession((short) NewsApplication.appFlavor, com.news.manager.AppInfoProvider.getAppInfo());
        viewPager = (MyViewPager) findViewById(R.id.pager);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        indicator.setOnClickTabListener(new TabClickListener(this));

        RelativeLayout userheadlayout = (RelativeLayout) findViewById(R.id.user_layout_icon);
        userHeadIcon = (RoundImageView) findViewById(R.id.home_user_head_icon);
        userheadlayout.setOnClickListener(this);

        userHeadDot = findViewById(R.id.iv_home_user_head_dot);
        // INVISIBLE rather than GONE keeps the dot's space in the layout.
        if (AppConfig.shouldShowUserDot()) {
            userHeadDot.setVisibility(VISIBLE);
        } else {
            userHeadDot.setVisibility(View.INVISIBLE);
        }

        newsDataManager.loadNewsTypes(com.news.manager.NewsManager.getInstance()
                .getLoadParams(), new DataRefreshCallback(this));
    }

    public void hideUserDot() {
        if (userHeadDot != null) {
            userHeadDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refreshes only once the pager is idle; while dragging or settling the call does nothing.
     */
    final void refreshNewsList(int state, int position) {
        if (state == viewPager.SCROLL_STATE_IDLE) {
            NewsListView listView = pagerAdapter.getListView(position);
            if (listView != null) {
                listView.refreshVisibleItems();
            }
        }
    }

    /**
     * The previous list is told it is unselected, with the rank type of the last clicked item,
     * before currentPosition moves; then the new list is selected and the session is marked for
     * refresh and given the page's channel.
     */
    private int onPageSelected(int position) {
        if (currentPosition != position) {
            NewsListView listViewPrevious = pagerAdapter.getListView(currentPosition);
            if (listViewPrevious != null) {
                listViewPrevious.onUnselected(currentRankType);
            }
            currentPosition = position;
        }
        com.news.base.AppLogger.verbose(TAG, "onPageSelected position=" + position);

        NewsListView listView = pagerAdapter.getListView(position);
        if (listView != null) {
            listView.onSelected();
        }
        newsDataManager.setNeedRefresh(true);

        com.news.model.ChannelInfo newsType = (com.news.model.ChannelInfo) newsList
                .get(position);
        newsDataManager.setCurrentNewsType(newsType);
        // A feature flag of 1 is cleared once the channel is viewed and saved off the UI thread by
        // FeatureSaveTask.
        if (1 == newsType.getFeature()) {
            newsType.setFeature(0);
            setNormalFeatureInFile(position);
        }

        if (listView != null) {
            listView.refreshVisibleItems();
        }

        com.news.base.AppLogger.debug(TAG, "onPageSelected  staytime " + position);
        // getCurNListView reads the pager's current item; when that already equals position, the
        // same list gets endStayTime and then startStayTime.
        NewsListView OldListView = getCurNListView();
        NewsListView newListView = pagerAdapter.getListView(position);

        if (OldListView != null) {
            OldListView.endStayTime();
        }
        if (newListView != null) {
            newListView.startStayTime();
        }
        return position;
    }

    private void setNormalFeatureInFile(int index) {
        TaskExecutor.execute(new FeatureSaveTask(this,index));
    }


    /**
     * newsList is indexed by page position in onPageSelected and shared with the selector grid.
     * One offscreen page on each side stays built, and page changes reach this view through the
     * tab strip's listener.
     */
    private void setupPager(List newsTypes) {
        newsList = newsTypes;
        pagerAdapter = new NewsPagerAdapter(this, newsDataManager, newsTypes);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new PageChangeListener(this));

    }

    /**
     * Refreshes only if the current list's channel id equals cid; any exception, such as a null
     * pagerAdapter before setupPager, is swallowed and nothing is refreshed.
     */
    public void refreshIfCidMatches(long cid) {
        try {
            NewsListView listView = pagerAdapter.getListView(viewPager.getCurrentItem());
            if (listView != null && listView.getNewsType() != null
                    && listView.getNewsType().getId() == cid) {
                listView.refreshList();
            }
        } catch (Exception e) {
        }
    }

    public long getCid() {
        try {
            return pagerAdapter.getListView(viewPager.getCurrentItem()).getNewsType()
                    .getId();
        } catch (Exception e) {
            // -1 when any step fails, for example before setupPager or with no list for the
            // current item.
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.news_type_down == viewId) {
            // Opens only if the selector is not already on top of the stack, so repeated taps push
            // a single state.
            if (typeStack.isEmpty() || ((Integer) typeStack.peek()).intValue() != NEWS_TYPE_SELECTOR_STATE) {
                showNewsTypeSelector();
            }

        } else if (R.id.news_type_up == viewId) {
            if (!typeStack.isEmpty() && ((Integer) typeStack.peek()).intValue() == NEWS_TYPE_SELECTOR_STATE) {
                hideNewsTypeSelector();
            }

        } else if (R.id.mask == viewId) {
            com.news.base.AppLogger.verbose(TAG, "onPageSelected onItemClick-->onClick");
            if (!typeStack.isEmpty() && ((Integer) typeStack.peek()).intValue() == NEWS_TYPE_SELECTOR_STATE) {
                hideNewsTypeSelector();
            }

        } else if (R.id.user_layout_icon == viewId) {
            // The avatar tap is reported before the user screen opens; the cast below requires the
            // context to be an Activity.
            com.news.manager.NewsManager.getInstance().getReporter().report(
                    (byte) 1, 0, (byte) 0, (byte) 0, (byte) 0);
            Intent intent = new Intent(this.context, UserActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_left_out);
        }

    }

    @Override
    public void update(Observable observable, Object data) {

        com.news.base.AppLogger.debug(TAG, "update(Observable observable, Object data) ");
        // The work runs on the main thread through UpdateRunnable 10 ms later, not inside the
        // notifying call.
        MainThreadExecutor.postDelayed(new UpdateRunnable(this), 10);

    }

    @Override
    public void onNewsClick(com.news.model.NewsItem newsItem, List list, int position) {
        if (newsItem == null) {
            return;
        }

        // Kept for onUnselected and onPause, which receive the rank type of the last opened item.
        currentRankType = newsItem.getRankType();
        newsDataManager.openNews(getContext(), newsItem, list);

        NewsListView listView = pagerAdapter.getListView(viewPager.getCurrentItem());
        if (listView != null) {
            listView.refreshList();
        }
    }

    @Override
    public void onAppraiseClick(com.news.model.NewsItem newsItem, List newsItems, int i2) {

    }

    /**
     * Pushes the selector state first, inflates the ViewStub on first use and wires the grid, up
     * arrow and mask to this view; later opens only refresh the existing adapter. selectorAnimator
     * is then replaced by a new one given SELECTOR_ANIM_DURATION.
     */
    private void showNewsTypeSelector() {
        typeStack.push(NEWS_TYPE_SELECTOR_STATE);

        if (newsTypeSelector == null) {
            newsTypeSelector = ((ViewStub) findViewById(R.id.news_type_selector)).inflate();
            ((ImageView) newsTypeSelector.findViewById(R.id.news_type_up))
                    .setOnClickListener(this);
            GridView grid = (GridView) newsTypeSelector.findViewById(R.id.grid);
            NewsTypeAdapter adapter = new NewsTypeAdapter(this, newsList);
            grid.setAdapter(adapter);
            grid.setSelector(R.color.transparent);
            grid.setOnItemClickListener(new GridItemClickListener(this));
            newsTypeSelector.findViewById(R.id.mask).setOnClickListener(this);
        } else {
            GridView grid = (GridView) newsTypeSelector.findViewById(R.id.grid);
            NewsTypeAdapter adapter = (NewsTypeAdapter) grid.getAdapter();
            adapter.refresh();
        }
        if (selectorAnimator != null && selectorAnimator.f()) {
            selectorAnimator.b();
        }

        newsTypeSelector.setVisibility(VISIBLE);
        com.news.base.AppLogger.debug(TAG, "mNewsTypeSelector VISIBLE");

        selectorAnimator = new com.a.a.e();
        selectorAnimator.b(SELECTOR_ANIM_DURATION);

        View mask = newsTypeSelector.findViewById(R.id.mask);
        GridView grid = (GridView) newsTypeSelector.findViewById(R.id.grid);

        if (com.a.c.a_2.l(grid) == 0) {
            int gridHeigth = grid.getHeight();
            // A grid not yet laid out reports height 0, so it is measured at this view's exact
            // width and at most 1000 px tall.
            if (gridHeigth == 0) {
                grid.measure(
                        MeasureSpec.makeMeasureSpec(getWidth(),
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(1000,
                                MeasureSpec.AT_MOST));
                gridHeigth = grid.getMeasuredHeight();
            }

            float top = gridHeigth * -1;
        }
    }

    /**
     * Dismisses without animation, so the overlay is hidden at once.
     */
    final void hideNewsTypeSelector() {
        dismissNewsTypeSelector(false);
    }

    private void dismissNewsTypeSelector(boolean animate) {

        // The top state is popped whenever the stack is not empty; the overlay is handled only
        // when that state was the selector's.
        if (!typeStack.isEmpty() && ((Integer) typeStack.pop()).intValue() == NEWS_TYPE_SELECTOR_STATE) { // 从NEWS_TYPE_SELECTOR_STATE状态退出返回到前一个状态
            View mask = newsTypeSelector.findViewById(R.id.mask);
            GridView grid = (GridView) newsTypeSelector.findViewById(R.id.grid);
            if (selectorAnimator != null && selectorAnimator.f()) { // 如果正在展开或者收起频道选项，则先停止
                selectorAnimator.b();
            }
            if (!animate) {
                newsTypeSelector.setVisibility(View.GONE);
            }
        }

    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        com.news.base.AppLogger.debug(TAG, "onAttachedToWindow");
        // Registers as observer so session changes reach update.
        newsDataManager.registerObserver(this);
    }

    protected void onDetachedFromWindow() {
        // Guarded because detach can come before setupPager; the last shown item is saved under
        // the session's current channel.
        if (pagerAdapter != null && viewPager != null) {
            NewsListView listView = pagerAdapter.getListView(viewPager.getCurrentItem());
            if (listView != null) {
                newsDataManager.saveLastShownNews(listView.getLastShownNews(), newsDataManager.getCurrentNewsType());
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Pauses the current list with the last opened rank type, ends its stay time, then calls
     * DistributeReporter.report.
     */
    public void onPauseView() {

        if (viewPager != null && pagerAdapter != null) {
            NewsListView listView = pagerAdapter.getListView(viewPager.getCurrentItem());
            if (listView != null) {
               
                    com.news.newssdk.crash.CrashLog.log("listView.onPause(ranktypes);");
                    listView.onPause(currentRankType);
              
            }
        }

        com.news.base.AppLogger.debug(TAG, "onPause for staytime,endtime ");
        NewsListView listView = getCurNListView();
        if (listView != null) {
            listView.endStayTime();
        }

        com.news.model.DistributeReporter.report();
    }

    /**
     * Mirrors onPauseView: resumes the current list and restarts its stay time.
     */
    public void onResumeView() {

        if (viewPager != null && pagerAdapter != null) {
            NewsListView listView = pagerAdapter.getListView(viewPager.getCurrentItem());
            if (listView != null) {
                listView.onResume();
            }
        }

        com.news.base.AppLogger.debug(TAG, "onResume for staytime");
        NewsListView listView = getCurNListView();
        if (listView != null) {
            listView.startStayTime();
        }

    }

    /**
     * Runs RefreshTimerTask 10 s after start and then every configured interval; a setting of 5
     * gives 5 × 60 000 = 300 000 ms. Each call makes a new Timer, and a second call without
     * stopRefreshTimer leaves the earlier one scheduled.
     */
    private void startRefreshTimer() {
        long period = AppConfig.getRefreshIntervalMinutes();
        long tick = AppConfig.getRefreshTick();
        refreshTimer = new Timer();
        refreshTimerTask = new RefreshTimerTask(this, tick);
        // 间隔以分钟为单位
        refreshTimer.schedule(refreshTimerTask, refreshInitialDelay, period * refreshPeriod);
    }


    /**
     * Both fields are cleared after cancelling, so a repeat call, or a call before any start, does
     * nothing further.
     */
    public void stopRefreshTimer() {
        com.news.base.AppLogger.info(TAG, ("定时器关闭"));
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
    }

    public void updateRankType(String ranktype) {
        // Uses currentPosition, the page last handled by onPageSelected, not the pager's current
        // item.
        NewsListView listView = pagerAdapter.getListView(currentPosition);
        if (listView != null) {
            listView.setRankType(ranktype);
        }
    }

    public NewsListView getCurNListView() {
        // null until setupPager has created the adapter.
        if (pagerAdapter != null) {
            return pagerAdapter.getListView(viewPager.getCurrentItem());
        } else {
            return null;
        }
    }

}
