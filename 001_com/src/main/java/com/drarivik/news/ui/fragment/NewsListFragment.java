/*
 * One page of the news pager: a pull-to-refresh list of news for a single column scenario, with a
 * load-more footer and a loading, empty or error view. The first load is gated by three volatile
 * flags. The view must be built, the page visible and the first load still pending, so
 * loadFirstPage fires once per view unless checkRefreshTimeout or onDestroyView re-arms it. Loads
 * start through RefreshTask, LocalRefreshTask and LoadMoreTask. Results reach the list through
 * showNewsResult, showCachedResult and showNetResult, which post updater runnables to the UI
 * thread. Visibility changes drive ExposureTracker flushes and the view-time stats sent to
 * StatsReporter.
 */
package com.drarivik.news.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.drarivik.news.R;
import com.drarivik.news.entity.Column;
import com.drarivik.news.ui.adapter.AdapterNewsList;
import com.drarivik.news.util.AppLogger;
import com.drarivik.news.widget.ViewHolders;
import com.drarivik.news.widget.pulltorefresh.PullToRefreshListView;
import com.drarivik.news.widget.waitingdots.DotsTextView;

import unnamed.AppPrefs;
import unnamed.CacheQuery;
import unnamed.DateUtils;
import unnamed.ExposureTracker;
import unnamed.NewsResultBase;
import unnamed.RemoteLoadBuilder;
import unnamed.ScenarioUtils;
import unnamed.StatsReporter;

public class NewsListFragment extends Fragment implements View.OnClickListener, AdapterNewsList.OnNewsShownListener {
    public static final String TAG = NewsListFragment.class.getSimpleName();
    AppCompatActivity activity = null;
    private View rootView;
    int position;
    public AdapterNewsList newsAdapter;
    public PullToRefreshListView newsListView;
    private DotsTextView loadingDots;
    ExposureTracker newsPresenter;
    public View footerView;
    RelativeLayout noDataRootView;
    LinearLayout loadDataView;
    LinearLayout noDataNetErrorView;
    TextView netErrorText;
    Button refreshButton;
    RelativeLayout newDataNotifyRoot;
    TextView newDataNotifyText;
    public TextView loadMoreText;
    ProgressBar footerProgress;

    byte columnId = 0;
    ONewsScenario scenario;
    volatile boolean isLoadingMore = false;
    volatile boolean isRefreshing = false;
    volatile boolean isLoadMoreDisabled = false;
    volatile boolean isFirstLoad = true;
    private volatile boolean isInitialized = false;
    private boolean isVisibleToUser = false;
    int refreshCount = 0;
    int clickCount = 0;
    int pageIndex = 0;
    private long visibleStartTime = 0;


    /**
     * position comes from the column's order and the scenario byte from its column id. onCreate
     * reads both back.
     */
    public static NewsListFragment newInstance(Column column) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putInt("position", column.getOrder());
        args.putByte("scenario", column.getColumnId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Position 0 marks the first column, which reportNewsClick and reportViewTime report
            // as hot ("2" and page type 2).
            position = getArguments().getInt("position");
            columnId = getArguments().getByte("scenario");
            scenario = ScenarioUtils.scenarioOf(getArguments().getByte("scenario"));
        } else {
            // Without arguments the page falls back to position 0 and scenario byte 0.
            position = 0;
            columnId = 0;
            scenario = ScenarioUtils.scenarioOf((byte) 0);
        }
        // Built before any view exists, so onPause can flush it. setUserVisibleHint still checks
        // it for null because that call may come before onCreate.
        newsPresenter = new ExposureTracker(scenario);
        newsPresenter.markFlushTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_news_list, container, false);
        // initFooter reads rootView, so it must follow the inflate. applyNightMode needs the views
        // from all three init calls.
        initFooter();
        initNoDataViews();
        initNewDataNotify();
        applyNightMode();
        // Set last, after every view exists, because loadFirstPage refuses to run until it is
        // true.
        isInitialized = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page that is already visible when its activity is created. Otherwise
        // setUserVisibleHint starts the load later.
        loadFirstPage();
    }

    /* LIFE CYCLE */

    @Override
    public void onResume() {
        super.onResume();
        // Each resume may restart the load if the column's last refresh is old enough.
        checkRefreshTimeout();
        if (isVisibleToUser) {
            if (loadingDots != null) {
                loadingDots.start();
            }
            // Marks the start of the visible span that reportViewTime measures.
            visibleStartTime = System.currentTimeMillis();
            newsPresenter.flushBatch();
        }
    }

    @Override
    public void onPause() {
        newsPresenter.flush();
        reportViewTime();
        // Clearing the start time keeps a later hide from reporting the same span again.
        visibleStartTime = 0;
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = getUserVisibleHint();
        // Becoming visible is what normally starts the first load. The call does nothing until the
        // view is initialized and the first load is still pending.
        loadFirstPage();
        if (newsPresenter != null) {
            // A page becoming visible flushes with flushBatch, and a page being hidden flushes
            // with flush.
            if (this.isVisibleToUser) {
                newsPresenter.flushBatch();
            } else {
                newsPresenter.flush();
            }
        }

        if (this.isVisibleToUser) {
            if (loadingDots != null) {
                loadingDots.start();
            }
            visibleStartTime = System.currentTimeMillis();
        } else {
            // The span is reported before the start time is cleared, since reportViewTime only
            // counts spans with a start above 0.
            reportViewTime();
            visibleStartTime = 0;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone, so in-progress flags are reset and the first load is re-armed, to
        // avoid blocking loads when the view is rebuilt.
        isInitialized = false;
        isFirstLoad = true;
        isLoadingMore = false;
        isRefreshing = false;
        isLoadMoreDisabled = false;
        isVisibleToUser = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initFooter() {
        footerView = View.inflate(activity,
                R.layout.pull_to_refresh_footer, null);
        footerProgress = ViewHolders.findView(footerView,
                R.id.pull_to_load_more_progress);
        footerProgress.setVisibility(View.GONE);
        loadMoreText = ViewHolders.findView(footerView,
                R.id.pull_to_load_more_text);
        loadMoreText.setOnClickListener(this);
        newsListView = (PullToRefreshListView) rootView
                .findViewById(R.id.news_list_view);
        newsListView.getRefreshableView().addFooterView(footerView, null, false);
        newsListView.setFadingEdgeLength(0);
        newsListView.setOnRefreshListener(new NewsListRefreshListener(this));
        newsListView.setOnLastItemVisibleListener(new PullRefreshListener(this));
        newsListView.setOnScrollListener(new ListScrollListener(this));
        newsListView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    private void checkRefreshTimeout() {
        long lastRefreshTime = AppPrefs.getLastRefreshTime(activity, columnId);
        long shortTime = DateUtils.millisSince(lastRefreshTime);
        AppLogger.debug(TAG, "Position" + position + " mIsVisibleToUser:" + isVisibleToUser
                + " mIsFirstLoad:" + isFirstLoad + " mIsInitialize:" + isInitialized
                + " ShortTime:" + shortTime + " LastRefreshTime:" + lastRefreshTime);
        // reload after 30 minutes without a refresh
        if (shortTime >= 1800000L) {
            // The first load is re-armed before loadFirstPage, so the reload runs only if the page
            // is visible and initialized. isRefreshing then blocks pull refreshes and the retry
            // button while the spinner shows. A last refresh 40 minutes ago gives 2,400,000 ms,
            // which is over the limit.
            isFirstLoad = true;
            loadFirstPage();
            isRefreshing = true;
            newsListView.setRefreshing(true);
        }
    }

    private void initNoDataViews() {

        noDataRootView = ViewHolders.findView(rootView,
                R.id.no_data_net_error_root_view);
        loadDataView = ViewHolders.findView(rootView,
                R.id.load_data_view);
        loadingDots =  ViewHolders.findView(rootView,
                R.id.list_view_load_data_dots);
        noDataNetErrorView = ViewHolders.findView(rootView,
                R.id.no_data_net_error_view);
        netErrorText = ViewHolders.findView(rootView,
                R.id.net_error_view);
        refreshButton = ViewHolders.findView(rootView, R.id.no_data_refresh);
        refreshButton.setOnClickListener(this);
        // Starts in the loading state with an empty list and no error view.
        setLoadingState(true, true, false, false);
    }

    private void initNewDataNotify() {
        newDataNotifyRoot = ViewHolders.findView(rootView,
                R.id.new_data_notify_root_view);
        newDataNotifyText = ViewHolders.findView(rootView,
                R.id.new_data_notify_view_text);
    }

    public void applyNightMode() {
        try {
            //Night Mode
            if (AppPrefs.isNightMode(activity)) {
                footerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.window_background_night));
                loadMoreText.setTextColor(ContextCompat.getColor(activity, R.color.news_list_item_title_night_color));
                netErrorText.setTextColor(ContextCompat.getColor(activity, R.color.news_list_item_title_night_color));

                noDataRootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.window_background_night));

                newDataNotifyRoot.setBackgroundResource(R.drawable.item_list_refresh_notify_night);
                newDataNotifyText.setTextColor(ContextCompat.getColor(activity, R.color.new_data_notify_text_night));

            } else {
                footerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.window_background_day));
                loadMoreText.setTextColor(ContextCompat.getColor(activity, R.color.news_list_item_title_color));
                netErrorText.setTextColor(ContextCompat.getColor(activity, R.color.news_list_item_title_color));

                noDataRootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.window_background_day));

                newDataNotifyRoot.setBackgroundResource(R.drawable.item_list_refresh_notify_day);
                newDataNotifyText.setTextColor(ContextCompat.getColor(activity, R.color.new_data_notify_text_day));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFirstPage() {
        // A first visible, initialized page passes all three checks and clears isFirstLoad, so a
        // second call before onDestroyView or checkRefreshTimeout re-arms it does nothing.
        if (isVisibleToUser && isFirstLoad && isInitialized) {
            isFirstLoad = false;

            CacheQuery cQuery = new CacheQuery(scenario);
            // The cache query is capped at 20 items and goes to RefreshTask together with the
            // remote first-page request.
            cQuery.setLimit(20);

            RemoteLoadBuilder builder = new RemoteLoadBuilder(scenario);

            new RefreshTask(this)
                    .execute(cQuery, builder.forFirst());
        }
    }

    final void refreshNews() {
        // The pull-to-refresh path sends only a remote update request, with no cache query.
        RemoteLoadBuilder builder = new RemoteLoadBuilder(scenario);
        new LocalRefreshTask(this)
                .execute(builder.forUpdate());
    }

    final void loadMoreNews() {
        RemoteLoadBuilder builder = new RemoteLoadBuilder(scenario);
        // Asks for the next 20 items after those the list already holds. With 40 loaded, the call
        // is setCache(true, 40, 20).
        builder.setCache(true, newsAdapter.getONewsList().size(),
                20);
        new LoadMoreTask(this)
                .execute(builder.forMore());
    }

    void showNewsResult(NewsResultBase resultBase) {
        // runOnUiThread runs the updater at once on the main thread and posts it from any other
        // thread, so these three methods can be called from either.
        activity.runOnUiThread(new NewsListUpdater(this, resultBase));
    }

    void showCachedResult(final NewsResultBase result) {
        activity.runOnUiThread(new NewsListUpdateTask(this, result));
    }

    void showNetResult(final NewsResultBase result) {
        activity.runOnUiThread(new LoadMoreFooterUpdater(this, result));
    }

    void setLoadingState(boolean loading, boolean empty, boolean errorView,
            boolean networkAvaliable) {
        // new Handler() binds to the calling thread's Looper, so callers need a thread with one.
        // Posts with the same 10 ms delay run in the order they were made.
        new Handler().postDelayed(new ListStateUpdater(this, loading, empty, errorView,
                networkAvaliable), 10);
    }

    void scrollToPosition(int index) {
        new Handler().postDelayed(new NewDataBannerShower(this, index), 10);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the footer text loads more unless load-more has been disabled.
        if (id == R.id.pull_to_load_more_text) {
            if (!isLoadMoreDisabled) {
                loadMoreNews();
            }
        } else if (id == R.id.no_data_refresh) {
            // Ignored while a refresh runs. Before the first load it shows loading and tries
            // loadFirstPage again; after it, it sets the list to refreshing.
            if (!isRefreshing) {
                if (isFirstLoad) {
                    setLoadingState(true, true, false, false);
                    loadFirstPage();
                } else {
                    if (newsListView != null) {
                        newsListView.setRefreshing(true);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 0: {
                // Request 0 with an ONews extra named "onews" updates that item in the adapter. A
                // failed cast or lookup is printed and skipped.
                if (data != null) {
                    try {
                        ONews news = (ONews) data.getSerializableExtra("onews");
                        if (news != null && newsAdapter != null) {
                            newsAdapter.updateNews(news);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;

            }
        }
    }

    @Override
    public void onNewsShown(ONews news) {
        // Every item the adapter reports as shown is counted as an exposure and reported with
        // action 2.
        this.newsPresenter.addExposure(news);
        this.reportNewsClick(news, 2);
    }

    void reportNewsClick(ONews news, int action) {
        try {
            // Hot is "2" for the first column and "1" for any other.
            String hot = position == 0 ? "2" : "1";
            int type = 4;
            // The first flag that hasFlag reports wins. If both 2 and 8 match, type is 3, and if
            // none of 1, 2, 4, 8 or 128 match, type is 7.
            if (ScenarioUtils.hasFlag(news.display(), 1)) {
                type = 4;
            } else if (ScenarioUtils.hasFlag(news.display(), 2)) {
                type = 3;
            } else if (ScenarioUtils.hasFlag(news.display(), 4)) {
                type = 2;
            } else if (ScenarioUtils.hasFlag(news.display(), 8)) {
                type = 1;
            } else if (ScenarioUtils.hasFlag(news.display(), 128)) {
                type = 6;
            } else {
                type = 7;
            }

            StatsReporter.reportNewsShow(activity,
                    String.valueOf(columnId), hot, news.categories(),
                    news.contentid(), action, type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void reportNewsAction(int actionType, int actionState) {
        StatsReporter.reportListNoData(activity, columnId, actionType, actionState);
    }

    private void reportViewTime() {
        try {
            if (loadingDots != null) {
                // The dots stop whenever time is reported, which matches starting them when the
                // page becomes visible.
                loadingDots.stop();
            }
            if (visibleStartTime > 0) {
                // The time is whole seconds, so 95,400 ms visible reports 95. refreshCount and
                // clickCount are sent as they stand, and this method does not reset them.
                int pageType = position == 0 ? 2 : 1;
                long time = (System.currentTimeMillis() - visibleStartTime) / 1000;
                StatsReporter.reportChannelShow(activity, columnId,
                        (int) time, refreshCount, clickCount, pageType);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
