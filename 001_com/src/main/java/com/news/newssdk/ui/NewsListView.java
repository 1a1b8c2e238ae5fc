/*
 * Hosts one news channel's pull-to-refresh and load-more list and keeps the counters reported when
 * the channel is left. onFinishInflate finds the child views, builds the two banner animators and
 * the adapter, and hands the adapter small listener objects that each hold this view. setSession
 * and setNewsType must be called before any load, because loadFromCache, requestData and the
 * reporting paths use mSession and newsType without checks. A load first asks the session for
 * cached news, may start a refresh, and onLoadComplete then picks a NewsPullType and sends a
 * request whose callback object is chosen per type. refreshCount, pullCount, exposeCount and
 * lastReportTime build up across loads until reportChannelShow sends them and resetCounters starts
 * a new window.
 */
package com.news.newssdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.animation.core.PropertyAnimator;
import com.google.android.collect.Lists;
import com.drarivik.news.R;
import com.news.activity.GlobalFlags;
import com.news.common.AppLogger;
import com.news.common.concurrent.MainThreadExecutor;
import com.news.common.util.DeviceUtils;
import com.news.common.util.NetworkUtils;
import com.news.manager.NewsManager;
import com.news.manager.NewsReporter;
import com.news.manager.NewsSession;
import com.news.news.ChannelInfo;
import com.news.news.DistributeReporter;
import com.news.news.NewsItem;
import com.news.news.NewsPullType;
import com.news.news.NewsRequest;
import com.news.news.NewsRequestFactory;
import com.news.news.ReportItem;
import com.news.news.ReportManager;
import com.news.news.RequestParams;
import com.news.newssdk.crash.CrashLog;
import com.news.newssdk.ui.item.NewsAdapterItem;
import com.news.newssdk.ui.item.NewsCardItem;
import com.news.newssdk.ui.pulltorefresh.PullMode;
import com.news.newssdk.ui.pulltorefresh.PullToRefreshAndLoadMoreListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Registered as the adapter's OnNewsChangeListener in onFinishInflate, so card items can start a
 * reload through onNewsChanged.
 */
public class NewsListView extends FrameLayout implements OnNewsChangeListener {
    private static final String TAG = "NewsListView";
    private static final int DELAY_MS = 500;

    PullToRefreshAndLoadMoreListView mPullRefreshListView;
    public ListView listView;
    /**
     * Fades the update-count tip (mTipsView); started by showUpdateCount, showUpdateText and
     * dislikeNews.
     */
    private PropertyAnimator mAnim1;
    /**
     * Fades the recommend banner (mRecommandView); started by showRecommendCount.
     */
    private PropertyAnimator mTopAnim;
    Toast mToast;

    private LayoutInflater mInflater;

    View mRecommandView;
    private View loadingView;
    private ImageView imageView;

    /**
     * Page number sent with the tips request; starts at 1.
     */
    int page = 1;
    int position;

    private NewsSession mSession;

    String title;
    private TextView mTipsView;
    private TextView recommandCountView;
    ChannelInfo newsType;

    private final String idsKey = "str_ids";
    private final String typeKey = "type";

    protected OnStateListener listener = null;
    protected OnNewsClickListener mListener = null;
    protected OnNewsAppraiseClickListener mAppraiseListener = null;

    NewsListAdapter mAdapter;

    /**
     * Passed as the first argument of requestNewsTips.
     */
    long mcid;

    public void setMCid(long mcid) {
        this.mcid = mcid;
    }

    /**
     * The session reaches the adapter only if onFinishInflate has already created it, since
     * onFinishInflate itself does not pass mSession on.
     */
    public void setSession(NewsSession session) {
        mSession = session;
        if (mAdapter != null) {
            mAdapter.setSession(mSession);
        }
    }

    private SimpleDateFormat mDormat;

    public NewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing before inflation, when the pull list is still null.
     */
    public void setCanLoadMore(boolean can) {
        if (mPullRefreshListView != null) mPullRefreshListView.setCanLoadMore(can);
    }

    public void showLoading() {
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onFinishInflate() {
        super.onFinishInflate();
        AppLogger.debug(TAG, "NewsListView::onFinishInflate");


        mInflater = LayoutInflater.from(getContext());
        mTipsView = (TextView) findViewById(R.id.update_count);
        loadingView = findViewById(R.id.layout_loading);
        recommandCountView = (TextView) findViewById(R.id.recommand_count);
        mRecommandView = (View) findViewById(R.id.recommandview);
        // The keyframes hold alpha at 1 and end at 0, so the tip stays visible and then fades
        // within UPDATE_COUNT_DURATION (2000 ms).
        mAnim1 = PropertyAnimator.ofFloat(mTipsView, "alpha", 1, 1, 1, 1, 0);
        mAnim1.setDuration(UPDATE_COUNT_DURATION);
        mTopAnim = PropertyAnimator.ofFloat(mRecommandView, "alpha", 1, 1, 1, 1, 0);
        mTopAnim.setDuration(RECOMMEND_DURATION);
        recommandCountView.setOnClickListener(new RecommendClickListener(this));
        // The pattern comes from a string resource; getTimeText uses it only for updates from an
        // earlier calendar day.
        mDormat = new SimpleDateFormat(getResources().getString(R.string.news_item_date));
        // newsList exists only after inflation, and clearNews and reportVisibleNews read it
        // without a null check, so they need this to have run.
        newsList = Lists.newArrayList();
        mPullRefreshListView = (PullToRefreshAndLoadMoreListView)
                findViewById(R.id.news_list);
        // BOTH enables pulling down to refresh and pulling up to load more.
        mPullRefreshListView.setMode(PullMode.BOTH);
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            // setOverScrollMode needs API 9; DeviceUtils decides whether over-scroll is shown when
            // the content can scroll.
            if (DeviceUtils.allowOverScroll()) mPullRefreshListView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            else mPullRefreshListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        listView = mPullRefreshListView.getRefreshableView();
        listView.setSelector(getResources().getDrawable(R.drawable.transparent));
        listView.setSelector(R.drawable.transparent);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setBackgroundColor(getContext().getResources().getColor(R.color.news_list_bg));

        final String label = getResources().getString(R.string.last_updated);
        // The listener receives the "last updated" label text.
        mPullRefreshListView.setOnPullEventListener(new PullLabelListener(this, label));
        // pull up
        View foot = mInflater.inflate(R.layout.news_list_foot_view, null);
        // Footer shown while more items load at the bottom.
        mPullRefreshListView.setLoadMoreView(foot);
        mAdapter = new NewsListAdapter(getContext());
        mPullRefreshListView.setAdapter(mAdapter);
        // The adapter also serves as the scroll listener and, further down, as the item click
        // listener.
        mPullRefreshListView.setOnScrollListener(mAdapter);
        // Click listeners set before inflation are passed on here; listeners set afterwards go
        // through the setters.
        mAdapter.setOnNewsClickListener(mListener);
        mAdapter.setOnNewsAppraiseClickListener(mAppraiseListener);
        mAdapter.setOnNewsChangeListener(this);
        mAdapter.setItemShowListener(new ItemShowListener(this));
        mAdapter.setItemRemoveListener(new ItemRemoveListener(this));
        mAdapter.setLoadStateListener(new LoadStateListener(this));
        mPullRefreshListView.setOnItemClickListener(mAdapter);
        // Kept in seconds; reportChannelShow measures stayDuration from this point.
        lastReportTime = System.currentTimeMillis() / 1000;
    }
    public void getNewsTips(){
        // Needs mSession; the result arrives through NewsTipsCallback.
        mSession.requestNewsTips(mcid, page, new NewsTipsCallback(this));
    }

    /**
     * Inflated once and then cached; the first call also registers it as the ListView's empty view
     * and hooks up its retry button.
     */
    final NewsListEmptyView getEmptyView() {
        if (emptyView == null) {
            emptyView = (NewsListEmptyView) mInflater.inflate(
                    R.layout.news_list_empty_view, null);
            emptyView.setOnRetryListener(new EmptyRetryListener(this));
            ((ListView) mPullRefreshListView.getRefreshableView()).setEmptyView(emptyView);
        }
        return emptyView;
    }

    /**
     * Example: lastUpdateTime 0 gives "". A delta of 1,500,000 ms is past 180,000 and under
     * 3,600,000, so 1500000/60000 = 25 plus the minutes-ago text. A negative delta (clock set
     * back) falls into the first branch and reads as just now.
     */
    final String getTimeText() {
        String ret;

        if (lastUpdateTime == 0) {
            ret = "";
        } else {
            long deltaTime = System.currentTimeMillis() - lastUpdateTime;

            if (deltaTime <= 180000) {
                ret = getResources().getString(R.string.just_now);
            } else if ((deltaTime > 180000) && (deltaTime < 3600000)) {
                ret = (deltaTime / 60000) + getResources().getString(R.string.minutes_ago);
            } else if ((deltaTime >= 3600000) && (deltaTime <= 3600000 * 3)) {
                ret = (deltaTime / 3600000) + getResources().getString(R.string.hours_ago);
            } else {
                Calendar nowCal = Calendar.getInstance();
                Calendar updateCal = Calendar.getInstance();
                updateCal.setTimeInMillis(lastUpdateTime);

                // Past 3 hours but still the same calendar day and year, the hour count is shown
                // (e.g. 5 h gives 5); otherwise the date is formatted.
                if ((nowCal.get(Calendar.YEAR) == updateCal.get(Calendar.YEAR)) &&
                        (nowCal.get(Calendar.DAY_OF_YEAR)) == (updateCal.get(Calendar.DAY_OF_YEAR))) {
                    ret = (deltaTime / 3600000) + getResources().getString(R.string.hours_ago);
                } else {
                    Date dt = new Date(lastUpdateTime);
                    ret = mDormat.format(dt);
                }
            }
        }

        return ret;
    }

    static private final long UPDATE_COUNT_DURATION = 2000;

    static private final long RECOMMEND_DURATION = 3000;

    public void showUpdateCount(CharSequence text) {
        // text must be a String or null; null counts as empty and shows nothing.
        String str = (String) text;
        if (!TextUtils.isEmpty(str)) {
            // Hiding the recommend banner keeps only one banner visible at a time.
            mRecommandView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.VISIBLE);
            mTipsView.setText(str);
            // Restarts the fade from full opacity for each new message.
            mAnim1.start();
        }
    }

    public void showUpdateText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mRecommandView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.VISIBLE);
            mTipsView.setText(text);
            mAnim1.start();
        }
    }

    public void showRecommendCount(CharSequence text) {
        String str = (String) text;
        if (!TextUtils.isEmpty(str)) {
            // The reverse of showUpdateCount: the recommend banner is shown and the tip hidden.
            mRecommandView.setVisibility(View.VISIBLE);
            recommandCountView.setText(str);
            mTipsView.setVisibility(View.GONE);
            mTopAnim.start();
        }
    }

    public void setListener(OnStateListener l) {
        listener = l;
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        mListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnNewsClickListener(mListener);
        }
    }
    public void setOnNewsAppraiseClickListener(OnNewsAppraiseClickListener listener) {
        mAppraiseListener = listener;
        if (mAdapter != null){
            mAdapter.setOnNewsAppraiseClickListener(mAppraiseListener);
        }

    }

    public ChannelInfo getNewsType() {
        return newsType;
    }

    /**
     * Needs mAdapter, so it must be called after inflation.
     */
    public void setNewsType(ChannelInfo type) {
        newsType = type;
        mAdapter.setNewsType(type);
    }

    public void loadData() {
        loadNewsData(true);
    }

    /**
     * A listener built with false is set first; it is replaced by one built with true only when
     * the cache load returns true and bReq asks for a network request, and that replacement is in
     * place before setRefreshing is called.
     */
    public void loadNewsData(final boolean bReq) {
        AppLogger.debug(TAG, "NewsListView::loadData");
        mPullRefreshListView.setOnLoadListener(new LoadListener(this, false));
        if (loadFromCache(getRefreshNewsType()) && bReq) {
            mPullRefreshListView.setOnLoadListener(new LoadListener(this, true));
            mPullRefreshListView.setRefreshing();
        }
    }

    /**
     * Like loadNewsData(true), but null-safe before inflation and without first setting the
     * false-flag listener.
     */
    public void refreshFromCache() {
        if (mPullRefreshListView != null && loadFromCache(getRefreshNewsType())) {
            mPullRefreshListView.setOnLoadListener(new LoadListener(this, true));
            mPullRefreshListView.setRefreshing();
        }
    }

    /**
     * Toggles stackFromBottom to true and back so it always ends false.
     */
    public void onLoadComplete() {
        mPullRefreshListView.setRefreshing();
        ListView view = mPullRefreshListView.getRefreshableView();
        if (!view.isStackFromBottom()) {
            view.setStackFromBottom(true);
        }
        view.setStackFromBottom(false);
        hideLoading();
        // Both counters count completed loads until resetCounters clears them.
        refreshCount++;
        pullCount++;
        // Example: needRefresh true and refreshCount 0 becomes 1, so IndexRefresh is requested and
        // needRefresh cleared; a later call sees refreshCount 2 and uses IndexPullDown.
        if (!needRefresh || refreshCount > 1) {
            this.requestData(getLoadNewNewsType());
        } else {
            this.requestData(getRefreshNewsType());
            needRefresh = false;
        }

    }

    final NewsPullType getRefreshNewsType() {
        return NewsPullType.IndexRefresh;
    };

    final NewsPullType getLoadNewNewsType() {
        return NewsPullType.IndexPullDown;
    };

    final NewsPullType getLoadMoreNewsType() {
        return NewsPullType.IndexPullUp;
    }

    /**
     * Clears only newsList, not the adapter's items, then scrolls to the top.
     */
    public void clearNews() {
        AppLogger.debug(TAG, "NewsListView::clear");
        newsList.clear();
        listView.setSelection(0);
    }

    public void reportVisibleNews() {
        if (listView != null) {
            List<ReportItem> list = new LinkedList<ReportItem>();
            int firstVisiblePos = listView.getFirstVisiblePosition();
            int nVisibleCount = listView.getChildCount();
            // Before layout there are no children, so the first three positions are assumed
            // visible.
            if (nVisibleCount == 0) nVisibleCount = 3;
            for (int i = 0; i < nVisibleCount; ++i) {
                // Positions past the end of newsList are skipped, so a short list yields fewer
                // items.
                if ((firstVisiblePos + i) < newsList.size()) {
                    ReportItem news = new ReportItem();
                    news.setTime(System.currentTimeMillis());
                    // A non-empty rank type must be numeric, since Integer.parseInt throws
                    // NumberFormatException otherwise.
                    if (!TextUtils.isEmpty(newsList.get(firstVisiblePos + i)
                            .getRankType())) {
                        news.setRankType(Integer.parseInt(newsList.get(firstVisiblePos + i)
                                .getRankType()));
                    }
                    // Concatenating with "" turns a null field into the text "null" rather than
                    // failing.
                    news.setContentId("" + newsList.get(firstVisiblePos + i).getContentId());
                    news.setCategory("" + newsList.get(firstVisiblePos + i).getCategory());
                    news.setSource("" + newsList.get(firstVisiblePos + i).getSource());
                    news.setOrdName("" + newsList.get(firstVisiblePos + i).getOrdName());
                    list.add(news);
                }
            }

            // Items are only queued here; flushReport sends them.
            ReportManager.getInstance().addItems(list);
        }
    }

    public void flushReport() {
        ReportManager.getInstance().flush();
    }

    /**
     * refreshTimestamp is read at call time and travels with the callback, so a later change does
     * not affect this load.
     */
    private boolean loadFromCache(NewsPullType type) {
        AppLogger.debug(TAG, "NewsListView::getRefreshCached");
        long time = refreshTimestamp;
        RequestParams params = NewsRequestFactory.create(type);
        CacheCallback cb = new CacheCallback(this, params, time, type);
        return mSession.loadCachedNews(newsType.getId(), cb);
    }

    private void saveNewsOnWifi(List<NewsItem> newsList) {
        if (isWifiConnected()) {

            Thread t = new Thread(new WifiSaveTask(this, newsList));
            t.start();
        }
    }

    /**
     * Null-safe and case-insensitive match on the network type name.
     */
    private boolean isWifiConnected() {
        String t = NetworkUtils.getNetworkType(getContext());

        return t != null && t.equalsIgnoreCase("WIFI");
    }

    /**
     * Each pull type gets its own callback class; all of them carry the same params, timestamp
     * snapshot and type.
     */
    private void requestData(NewsPullType type) {
        AppLogger.debug(TAG, "NewsListView::getData");
        NewsRequest reqCb = null;
        long time = refreshTimestamp;
        RequestParams params = NewsRequestFactory.create(type);



        switch (type) {
            case IndexPullDown:
                reqCb = new PullDownRequest(this, params, time, type);
                break;
            case IndexPullUp:
                reqCb = new PullUpRequest(this, params, time, type);
                break;
            case IndexRefresh:
                reqCb = new RefreshRequest(this, params, time, type);
                break;
            // Any other type leaves reqCb null, so no request is sent.
            default:
                break;
        }

        if (reqCb != null) {
            mSession.requestNews(newsType.getId(), type, reqCb);
        }
    }


    void notifyDataChanged() {
        AppLogger.debug(TAG, "NewsListView::notifyDataChanged");
        if (mAdapter != null) {
            // Deferred through MainThreadExecutor.post rather than run inline.
            MainThreadExecutor.post(new NotifyRunnable(this));
        }
    }

    void notifyDataChangedDelayed() {
        AppLogger.debug(TAG, "NewsListView::notifyDataChanged");
        if (mAdapter != null) {
            // RefreshHandler receives message code 2 after 400 ms.
            handler.sendEmptyMessageDelayed(2, 400L);
        }
    }
    OnRefreshSuccListener onRefreshSuccListener;

    void setOnRefreshSuccListener(OnRefreshSuccListener l) {
        onRefreshSuccListener = l;
    }

    public NewsItem getLastShownNews() {
        NewsItem ret = null;
        // Returns null when the adapter has no item at the last visible position.
        Object o = mAdapter.getItem(listView.getLastVisiblePosition());
        if (o != null) {
            ret = ((NewsAdapterItem) o).getNews();
        }
        return ret;
    }
    //show top news
    public NewsItem getLastPosNews() {
        NewsItem ret = null;
        Object o = mAdapter.getItem(0);
        if (o != null) {
            ret = ((NewsAdapterItem) o).getNews();
        }
        return ret;
    }

    public void reportChannelShow(String typeRank ) {

        // Stays "" when newsList is null or empty.
        String firstItemOrdName = "";
        if (newsList != null && newsList.size() > 0){
            firstItemOrdName = newsList.get(0).getOrdName(); //first item
        }
        // An empty or "0" rank falls back to the rank type of the adapter's first item.
        if (TextUtils.isEmpty(typeRank) || "0".equals(typeRank)) {
            NewsItem newss = getLastPosNews();
            if (newss != null) {
                typeRank = newss.getRankType();
                CrashLog.log("newss.getRankType() " + newss.getRankType());
            }
        }

        NewsReporter reporter = NewsManager.getInstance().getReporter();
        // Seconds since the last reset or resetReportTime.
        stayDuration = System.currentTimeMillis() / 1000 - lastReportTime;
        int inFrom;
        // Each flag is cleared once read, so a transition counts for one report only; flashToOther
        // wins over otherToFlash, and 3 means neither.
        if (GlobalFlags.flashToOther) {
            inFrom = 2;
            GlobalFlags.flashToOther = false;
        } else if (GlobalFlags.otherToFlash) {
            inFrom = 1;
            GlobalFlags.otherToFlash = false;
        } else {
            inFrom = 3;
        }
        // The casts keep only the low bits: a channel id above 127 or a stay above 32767 s wraps
        // around.
        reporter.reportChannelShow((byte) newsType.getId(),
                (short) stayDuration, exposeCount, refreshCount,
                NewsManager.getInstance().getCurrentPosition(), (short) inFrom, pullCount);
        AppLogger.info(TAG, "onPageSelected reportChannelShow-->clicksource=" + inFrom);

        DistributeReporter.prepare(mSession.getInfo());
        DistributeReporter.reportChannelStay(mSession, newsType.getId(), stayDuration, typeRank, firstItemOrdName);
        // Starts a new reporting window after both reports have been sent.
        resetCounters();
    }

    public void resetCounters() {
        lastReportTime = System.currentTimeMillis() / 1000;
        refreshCount = 0;
        exposeCount = 0;
        stayDuration = 0;
        pullCount = 0;
    }

    public void reportAction(byte act, byte state) {
        // Each call starts its own thread.
        Thread t = new Thread(new ReportTask(this, act, state));
        t.start();
    }

    /**
     * 重置上报时间
     */
    public void resetReportTime() {
        this.lastReportTime = System.currentTimeMillis() / 1000;
    }

    public void onRankTypeSelected(String rankType) {
        CrashLog.log("ranktypes" + rankType);
        reportChannelShow(rankType);
    }

    public void dislikeNews(String newsOrdId) {
        int i;
        // Nothing happens for an empty id or an empty adapter list.
        if (TextUtils.isEmpty(newsOrdId) || mAdapter.getItems() == null || mAdapter.getItems().size() == 0) {
            return;

        } else {
            List<NewsAdapterItem> list = mAdapter.getItems();
            for (i = 0; i < list.size(); i++) {
                // Only the first match is removed from the list getItems returns, and a delayed
                // notify is scheduled.
                if (list.get(i) != null && list.get(i).getNews() != null && newsOrdId.equals(list.get(i).getNews().getContentId())) {
                    list.remove(i);
                    notifyDataChangedDelayed();
                    break;
                }
            }

            if (newsList == null || newsList.size() == 0) return;
            for (i = 0; i < newsList.size(); i++) {
                if (newsOrdId.equals(newsList.get(i).getContentId())) {
                    newsList.remove(i);
                    break;
                }
            }
            // The tip is shown even when no item matched.
            showUpdateText(getContext().getResources().getString(R.string.news_dislike_remove));

            AppLogger.debug("NewsListView", "mAdapter.getCount=" + mAdapter.getCount());

            // Below 7 adapter items, more news is requested with the pull-up type.
            if (mAdapter.getCount() < 7) {
                AppLogger.debug("NewsListView", "mAdapter.getCount= begin to loadData");

                requestData(getLoadMoreNewsType());
            }
        }
    }
    public boolean isNewsListEmpty() {
        // True when newsList is null or has no items.
        boolean ret = (newsList != null) && (newsList.size() > 0);
        return !ret;
    }
    @Override
    public void onNewsChanged(NewsItem info, NewsAdapterItem item, Object extra) {
        if (item instanceof NewsCardItem) {
            // Only a card item with a Long extra reloads; that value becomes the timestamp the
            // cache load and requests carry.
            if (extra instanceof Long) {
                refreshTimestamp = (Long) extra;
                loadData();
            }
        }
    }

    /**
     * Snapshot passed into each cache load and request; 0 until a card item supplies one.
     */
    private long refreshTimestamp = 0;
    short pullCount;

    private long stayDuration;
    int refreshCount;
    int exposeCount;
    private long lastReportTime;
    /**
     * Epoch milliseconds of the last update; 0 makes getTimeText return an empty string.
     */
    long lastUpdateTime;
    List<NewsItem> newsList;
    private NewsListEmptyView emptyView = null;
    /**
     * Read and cleared by onLoadComplete on the first completed load.
     */
    boolean needRefresh = false;
    public Handler handler = new RefreshHandler(this);
}
