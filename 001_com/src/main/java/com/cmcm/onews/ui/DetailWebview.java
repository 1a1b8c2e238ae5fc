/*
 * A WebView for one news article that turns scrolling and touches into callbacks. onScrollChanged
 * counts consecutive scroll steps in each direction and fires onScrollUp or onScrollDown once a
 * run covers enough distance. onTouchEvent reports moves and long downward drags, then lets a
 * GestureDetector and the WebView see the event. Every scroll also recomputes how far down the
 * page the visible area reaches and pushes new highs to a ScrollCallback. readPercent and
 * progressStep carry over between scrolls until reportFinalProgress sends the last value and
 * resets them for the next article.
 */
package com.cmcm.onews.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.cmcm.onews.model.ONews;

import unnamed.ScrollCallback;

public class DetailWebview extends WebView  {
    private String logTag = "DetailWebview";

    private int scrollDownCount = 0;
    private int scrollUpCount = 0;
    private int lastScrollY = 0;
    private float touchStartY = 0;
    private ONews news;
    private Context context;
    private GestureDetector gestureDetector;
    /**
     * onScrollChanged calls this listener without a null check, so it needs to be set before the
     * page can scroll.
     */
    DetailWebview.DetailTouchListener touchListener;

    private ScrollCallback scrollListener;
    
    float screenWidth = 0;
    private boolean pageReady;
    final int stateIdle = 0;
    final int stateLoaded = 1;
    final int stateNone = -1;
    public Long timestamp;
    int scrollDirection = 0;
    private int baseOffset = 0;
    private int offsetTemp = 0;
    private int progressStep = -1;
    /**
     * 是否需要设置Title
     */
    private boolean needReSetTitle = true;
    
    public boolean isNeedReSetTitle() {
        return needReSetTitle;
    }

    public void setNeedReSetTitle(boolean needReSetTitle) {
        this.needReSetTitle = needReSetTitle;
    }

    public interface DetailTouchListener {
        public void onScrollUp();

        public void onScrollDown();

        public void onTouchUp();

        public void onTouchDown();

        public void onTouchMove();

        public void onSwipeLeft();

        public void onSwipeRight();
    }
    
    /** Touch Event 监听器  */
    private GestureDetector.OnGestureListener gestureListener = new DetailWebviewGestureListener(
            this);

    
    // //////////////////////////////////////////////////////////////////////////

    public DetailWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.setHorizontalScrollBarEnabled(false);

        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    // //////////////////////////////////////////////////////////////////////////

    public void setOnDetailWebviewTouchListener(DetailTouchListener listener) {
        this.touchListener = listener;
    }



    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // An unchanged position (t equal to oldt) falls into the downward branch.
        if (t < oldt) {
            // up
            scrollUpCount++;
            scrollDownCount = 0;

            // The first step of a run only records a baseline, and later steps measure from it.
            // For example, with baseline 500 and a step to 488, 500 - 488 = 12 > 10 fires
            // onScrollUp. The counter then resets, so the next step sets a fresh baseline.
            if (scrollUpCount < 2) {
                lastScrollY = t;
            } else {
                if (lastScrollY - t > 10) {
                    touchListener.onScrollUp();
                    scrollUpCount = 0;
                }
            }
        } else {
            // down
            scrollUpCount = 0;
            scrollDownCount++;

            if (scrollDownCount < 2) {
                lastScrollY = t;
            } else {
                // Downward runs need more than 120 px from the baseline, far more than the 10 px
                // needed upward.
                if (t - lastScrollY > 120) {
                    touchListener.onScrollDown();
                    scrollDownCount = 0;
                }
            }
        }
        // Progress is recomputed after every scroll, in either direction.
        updateReadProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchListener != null) {
                touchListener.onTouchMove();
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A finger drag down the screen of more than 100 px also counts as scrolling up. For
            // example, a touch down at y 300 and up at 420 gives 120.
            if (event.getY() - touchStartY > 100 && touchListener != null) {
                touchListener.onScrollUp();
            }
        }

        // Every event reaches the gesture detector, whose listener is a
        // DetailWebviewGestureListener, before the WebView's own handling.
        gestureDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    /**
     * These accessors dereference news, so setONews must be called first.
     */
    public String getArticle() {
        return news.body();
    }

    public String getShareUrl() {
        return news.url();
    }


    /**
     * 原文地址
     */
    public String getOrignalNewsUrl() {
        return news.originalurl();
    }

    /**
     * 设置News数据对象
     */
    public void setONews(ONews news) {
        this.news = news;
    }


    /**
     * 获取News数据对象
     */
    public ONews getONews() {
        return news;
    }

    public void setPageReady(boolean pageReady) {
        this.pageReady = pageReady;
    }

    public boolean isPageReady() {
        return pageReady;
    }

    public boolean hasArticle() {
        // True only for a non-null, non-empty body.
        return news.body() != null && !"".equals(news.body());
    }

    public void setNewsWebViewScroll(ScrollCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * -1 means nothing has been reported for the current article yet. Updates stop once the value
     * reaches 100.
     */
    private int readPercent = -1;

    private void updateReadProgress() {
        if (readPercent < 100) {
            int contentHeight = getContentHeight();
            float scale = getScale();
            int height = getHeight();
            int scrollY = getScrollY();

            float scaledHeight = scale * contentHeight;

            // Bottom edge of the visible area, in the same scaled pixels as scaledHeight.
            float allHeight = (height + scrollY);
            if (scaledHeight != 0) {
                if (progressStep <= 0) {
                    // Computed once per article from the unscaled height: 2020 / 101 gives 20.
                    // Below 101 it is 0 and is tried again on the next scroll.
                    progressStep = contentHeight / 101;
                }

                // Example: height 800, scrollY 400, scale 1.5 and contentHeight 2000 give 100 *
                // 1200 / 3000 = 40. Only a new high is stored and sent, so scrolling back up
                // reports nothing.
                int value = (int) (100 * allHeight / scaledHeight);
                if (readPercent < value) {
                    readPercent = value;
                    if (scrollListener != null) {
                        scrollListener.onScrollChanged(progressStep, value);
                    }
                }
            }
        }
        
    }

    public void reportFinalProgress() {

        // With no value above 0 recorded, one fresh measurement is tried, and it reports only if
        // it finds progress. Otherwise the highest value is sent again. Both fields are then reset
        // so the next page starts over.
        if (readPercent <= 0) {
            updateReadProgress();
        } else {
            if (scrollListener != null) {
                scrollListener.onScrollChanged(progressStep, readPercent);
            }
        }
        readPercent = -1;
        progressStep = -1;

        
    }
}
