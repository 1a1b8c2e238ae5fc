/*
 * Shows one news article in a web page hosted by a WebView, links that page's JavaScript to native
 * actions, and tracks reading statistics. onCreate unpacks the arguments and starts a background
 * reload of the article. onCreateView builds the toolbar and the web view, and the page calls back
 * through the "news" bridge. The body is pushed into the page only after two things have happened:
 * the article has a non-empty body, and the page has called beginRenderHtml. Whichever of the two
 * happens last triggers the render. NewsDetailState holds the counters and timestamps shared by
 * the bridge, the lifecycle callbacks and the toolbar handlers, and reportReadStats and
 * reportDetailStats read it when the view pauses or is destroyed.
 */
package com.drarivik.news.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.cmcm.onews.model.ONewsSupportAction;
import com.drarivik.news.NewsApplication;
import com.drarivik.news.R;
import com.drarivik.news.ui.activity.ActivityBrowser;
import com.drarivik.news.ui.activity.ActivityMain;
import com.drarivik.news.ui.activity.ActivityPhotoViews;
import com.drarivik.news.util.AppLogger;
import com.drarivik.news.util.DeviceInfo;
import com.drarivik.news.util.DisplayUtil;
import com.drarivik.news.util.NetworkUtil;
import com.drarivik.news.util.StringUtil;
import com.drarivik.news.util.ToastUtil;
import com.drarivik.news.util.ViewAnimHelper;
import com.drarivik.news.widget.NewsDetailWebView;

import java.util.List;

import unnamed.CollectionStore;
import unnamed.ExposureTracker;
import unnamed.AppPrefs;
import unnamed.JsUrlBuilder;
import unnamed.NewsCache;
import unnamed.NewsLoadRequest;
import unnamed.NewsLoadResult;
import unnamed.NewsLoadTask;
import unnamed.WebScripts;
import unnamed.ScenarioUtils;
import unnamed.StatsReporter;
import unnamed.NewsReadReport;
import unnamed.ZoomPopup;
import unnamed.SharePopup;
import unnamed.ShareHelper;
import unnamed.ImageDiskCache;
import unnamed.FileNameGenerator;

/**
 * Handles its own toolbar clicks and the web view's scroll callbacks. It expects the arguments set
 * by newInstance and a hosting AppCompatActivity, because activity is only assigned in onAttach
 * when the context is one.
 */
public class FragmentNewsDetail extends Fragment implements View.OnClickListener, NewsDetailWebView.OnDetailTouchListener {

    /**
     * Holds the statistics for one view session. reset clears every field except mRenderingTime
     * and mRenderedTime, and it is called from both onDestroyView and reportDetailStats.
     */
    class NewsDetailState {

        /**
         * Is 0 while no child screen is open. It is set to 1 when the gallery opens and to 2 when
         * goToFromNews opens the browser, and onResume sets it back to 0. onPause starts the away
         * timer only when it is 0.
         */
        int     mAction;
        /**
         * Is set by the page through setPageLoadFinish. jumpToWriteComment does nothing but show a
         * toast until it is true.
         */
        boolean mPageLoaded;

        /**
         * These per-session click and share counts are passed unchanged to StatsReporter by
         * reportDetailStats.
         */
        int     mWriteCommentClickedCount;
        int     mViewCommentClickedCount;
        int     mFavorClickedCount;
        int     mDisfavorClickedCount;
        int     mShareClickedCount;
        int     mCommitCommentClickedCount;
        int     mWXSharedCount;
        int     mPYQSharedCount;
        int     mQQSharedCount;
        int     mOpenGalleryCount;

        /**
         * These are the press times used to ignore repeated presses: 500 ms for favor, 3000 ms for
         * the gallery and 5000 ms for the write-comment toast. mLastOpenBrowserTime instead marks
         * when the user left the page, and 0 means they are not away.
         */
        long    mLastPressWriteCommentTime;
        long    mLastPressFavorTime;
        long    mLastOpenGalleryTime;
        long    mLastOpenBrowserTime;

        /**
         * mResumeTime is the start of the whole stay and is set once per view. mResumeTime2 starts
         * the current reading segment and is set back to 0 after each read report. mLeavingTime
         * adds up the milliseconds spent away, which getStayTime subtracts.
         */
        long    mResumeTime;
        long    mResumeTime2;
        long    mLeavingTime;
        /**
         * These are set from the page by beginRenderHtml and onRenderHtmlFinish.
         */
        long    mRenderingTime;
        long    mRenderedTime;
        long    mPageLoadedTime;

        /**
         * mIsHidingGoBackView is true while a slide animation of the go-back view is running.
         * mIsHiddenGoBackView is the state that animation is heading to.
         */
        boolean mIsHidingGoBackView;
        boolean mIsHiddenGoBackView;

        /**
         * The body percent and page count come from page strings. mReadingPercent comes from the
         * native scroll position and only ever grows.
         */
        private int mReadingBodyPercent;
        private int mReadingPageCount;
        private int mReadingPercent;

        public NewsDetailState() {
            this.reset();
        }

        public int getReadingBodyPercent() {
            return this.mReadingBodyPercent;
        }

        public int getReadingPageCount() {
            return this.mReadingPageCount;
        }

        public int getReadingPercent() {
            return mReadingPercent;
        }

        /**
         * Blank input gives 0. Otherwise the value is parsed with 0 as the fallback and clamped to
         * 0..100, so "130" stores 100 and "-5" stores 0.
         */
        public void setReadingBodyPercent(String value) {
            if (TextUtils.isEmpty(value) || value.trim().length() == 0) {
                this.mReadingBodyPercent = 0;
            } else {
                this.mReadingBodyPercent = StringUtil.parseIntOrDefault(value, 0);
            }
            if (this.mReadingBodyPercent < 0) {
                this.mReadingBodyPercent = 0;
            } else if (this.mReadingBodyPercent > 100) {
                this.mReadingBodyPercent = 100;
            }
        }

        /**
         * Unlike the body percent, this value is not clamped, so a negative parsed count is stored
         * as it is.
         */
        public void setReadingPageCount(String value) {
            if (TextUtils.isEmpty(value) || value.trim().length() == 0) {
                this.mReadingPageCount = 0;
            } else {
                this.mReadingPageCount = StringUtil.parseIntOrDefault(value, 0);
            }
        }

        /**
         * Keeps the highest value seen. For example, 40 followed by 30 leaves 40; only reset
         * lowers it again.
         */
        public void setReadingPercent(int readingPercent) {
            if (readingPercent > this.mReadingPercent) {
                this.mReadingPercent = readingPercent;
            }
        }

        public void reset() {
            this.mAction = 0;
            this.mWriteCommentClickedCount = 0;
            this.mViewCommentClickedCount = 0;
            this.mFavorClickedCount = 0;
            this.mDisfavorClickedCount = 0;
            this.mShareClickedCount = 0;
            this.mCommitCommentClickedCount = 0;
            this.mWXSharedCount = 0;
            this.mPYQSharedCount = 0;
            this.mQQSharedCount = 0;
            this.mOpenGalleryCount = 0;

            this.mReadingBodyPercent = 0;
            this.mReadingPageCount = 0;

            this.mPageLoaded = false;

            this.mLastPressWriteCommentTime = 0L;
            this.mLastPressFavorTime = 0L;
            this.mLastOpenGalleryTime = 0L;
            this.mLastOpenBrowserTime = 0L;

            this.mLeavingTime = 0L;
            this.mResumeTime = 0L;
            this.mResumeTime2 = 0L;
            this.mPageLoadedTime = 0L;

            this.mIsHidingGoBackView = false;
            this.mIsHiddenGoBackView = false;

            this.mReadingPercent = 0;
        }

        /**
         * Adds the time since the user left to mLeavingTime and then clears the mark, so a second
         * call adds nothing. For example, leaving at 10000 and returning at 13000 adds 3000 ms.
         */
        public void updateLeaveTime() {
            if (mLastOpenBrowserTime > 0) {
                mLeavingTime += System.currentTimeMillis() - mLastOpenBrowserTime;
                mLastOpenBrowserTime = 0;
            }
        }

        /**
         * Returns the milliseconds from mResumeTime to the page-loaded mark. It returns 0 when
         * either time is unset or the load mark is not later than the resume.
         */
        public long getPageLoadedTime() {
            long pageLoadedTime = 0;
            if (mPageLoadedTime > 0 && mResumeTime > 0 && mPageLoadedTime > mResumeTime) {
                pageLoadedTime = mPageLoadedTime - mResumeTime;
            }
            return pageLoadedTime;
        }

        /**
         * Works the same way for the render-finished mark. This is the value reportDetailStats
         * sends as the render time.
         */
        public long getRenderedTime() {
            long pageLoadedTime = 0;
            if (mRenderedTime > 0 && mResumeTime > 0 && mRenderedTime > mResumeTime) {
                pageLoadedTime = mRenderedTime - mResumeTime;
            }
            return pageLoadedTime;
        }

        /**
         * Returns the time since mResumeTime minus the time spent away, and never less than 0. For
         * example, resumed 60000 ms ago with 15000 ms away gives 45000.
         */
        public long getStayTime() {
            long stayTime = 0;
            if (mResumeTime > 0) {
                long currentTime = System.currentTimeMillis() - mResumeTime;
                stayTime = currentTime >= mLeavingTime ? (currentTime - mLeavingTime) : 0;
            }
            return stayTime;
        }

    }

    /* package */ class JSOfDisplayNews {

        /**
         * Bridge methods are called on a WebView background thread, which is why view work here
         * goes through runOnUiThread. This one marks the page ready for content and tries a type-2
         * render. If the body has not arrived yet, the load callback's renderBody(1) renders it
         * later.
         */
        @JavascriptInterface
        public void beginRenderHtml() {
            detailState.mRenderingTime = System.currentTimeMillis();
            htmlRendering = true;
            renderBody(2);
        }

        @JavascriptInterface
        public void onRenderHtmlFinish() {
            // Sets the end mark that getRenderedTime measures against mResumeTime.
            detailState.mRenderedTime = System.currentTimeMillis();
        }

        @JavascriptInterface
        public void setCommentCount(final String value) {
            // Empty and "0" counts are ignored, so the badge stays as the layout left it.
            if (!TextUtils.isEmpty(value) && !value.equals("0")) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The count view may already be gone when this runs; it is then skipped.
                        if (commentCountMark == null)
                            return;

                        commentCountMark.setText(value);
                        try {
                            // On screens narrower than 512 with more than three characters, e.g.
                            // "1024", the text is shrunk to size 8 so it fits.
                            if (DisplayUtil.getScreenWidth(activity) < 512 && value.length() > 3) {
                                commentCountMark.setTextSize(8);
                            }
                        } catch (Exception exception) {
                        }
                        commentCountMark.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        @JavascriptInterface
        public void setTextReadFinish() {
        }

        @JavascriptInterface
        public void goToFromNews() {
            // Records when the user left and sets mAction to 2, so onPause does not overwrite the
            // mark. Because the request code is 2, onActivityResult then calls updateLeaveTime,
            // and the browser time is left out of the stay.
            detailState.mLastOpenBrowserTime = System.currentTimeMillis();
            detailState.mAction = 2;
            startActivityForResult(ActivityBrowser.createIntent(activity, news), 2);
        }

        @JavascriptInterface
        public void distributeButtonClicked() {
            // Counts comment submissions, which reportDetailStats sends unchanged.
            detailState.mCommitCommentClickedCount++;
        }

        @JavascriptInterface
        public void setPageLoadFinish() {
            // Setting mPageLoaded lets jumpToWriteComment send its scripts, and the timestamp
            // feeds getPageLoadedTime.
            detailState.mPageLoaded = true;
            detailState.mPageLoadedTime = System.currentTimeMillis();
        }

        @JavascriptInterface
        public void onExpressClicked() {
            hideKeyboard();
        }

        @JavascriptInterface
        public void showKeyBoard() {
            toggleKeyboard();
        }

        @JavascriptInterface
        public int isWiFi() {
            // Returns 0 when no network type is known, 2 for "WIFI" in any case, and 1 for any
            // other type, for example "MOBILE".
            String type = NetworkUtil.getNetworkType(activity);
            if (TextUtils.isEmpty(type)) {
                return 0;
            } else {
                return (type != null && type.equalsIgnoreCase("WIFI")) ? 2 : 1;
            }
        }

        @JavascriptInterface
        public int getNetMode() {
            // Always reports mode 1, whatever the actual network.
            return 1;
        }

        @JavascriptInterface
        public void setIsPos(boolean isPos) {
            // Shows the dialog only when the page passes true. Its single button has an empty
            // listener, so pressing it just closes the dialog.
            if (isPos) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog ad = new AlertDialog.Builder(activity).setTitle("详情页展示数据包是否正确")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                    }
                                }).create();
                        ad.show();
                    }
                });
            }
        }

        @JavascriptInterface
        public String getFileImgPath(String url) {
            // Builds a new disk cache object on every call and returns the path that cache maps
            // the URL to. Nothing here checks whether a file exists at that path.
            ImageDiskCache imageDiskCache = new ImageDiskCache(activity,
                    FileNameGenerator.GeneratorType.Md5FileNameGenerator.getValue());
            String path = imageDiskCache.getFilePath(url);
            return path;
        }

        @JavascriptInterface
        public void onTopClicked() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The web view may be gone by the time this runnable runs. Otherwise a
                    // zero-velocity fling is sent natively before the page's own scroll-to-top
                    // script runs.
                    if (webView != null) {
                        webView.flingScroll(0, 0);
                        webView.loadUrl("javascript:window.unity_page.scrollToTop()");
                    }
                }
            });

        }

        @JavascriptInterface
        public String getNewsDetailLocation(String newsId) {
            // Returns "0_0" when nothing is stored for the article. Otherwise a stored value such
            // as "320" becomes "320_1" on one specific device model and "320_0" on all others.
            String loaction = AppPrefs.getNewsLocation(activity, newsId);
            if (TextUtils.isEmpty(loaction)) {
                loaction = "0_0";
            } else {
                if ("X907".equals(DeviceInfo.getDeviceModel())) {
                    loaction = loaction + "_1";
                } else {
                    loaction = loaction + "_0";
                }
            }
            return loaction;
        }

        @JavascriptInterface
        public void setNewsDetailLocton(int locationY) {
            // Stores the page's Y position as a string keyed by the article id.
            // getNewsDetailLocation hands it back with a suffix added.
            if (news != null) {
                AppPrefs.setNewsLocation(activity, news.contentid(), "" + locationY);
            }
        }

        @JavascriptInterface
        public void setReadFinishRate(String value) {
            // onPause sets paused before asking the page for its rates. When the finish rate
            // arrives while paused is still set, this performs the read report that onPause held
            // back.
            detailState.setReadingBodyPercent(value);
            if (paused) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Clears the paused flag before reporting, so the report sees reading as
                        // resumed.
                        paused = false;
                        reportReadStats();
                    }
                });
            }
        }

        @JavascriptInterface
        public void setReadDeepRate(String value) {
            // This is the second rate onPause asks for. It is only stored, and reportDetailStats
            // does not send it.
            detailState.setReadingPageCount(value);
        }

        @JavascriptInterface
        public void getHtml(String html) {
            AppLogger.d(TAG, html);
        }

        @JavascriptInterface
        public void openImageClient(final String index, String urlname) {
            // Calls that come within 3000 ms of the last accepted one are dropped. The count goes
            // up even if the article has no image list.
            long now = System.currentTimeMillis();
            if (now - detailState.mLastOpenGalleryTime > 3000) {
                detailState.mLastOpenGalleryTime = now;
                detailState.mOpenGalleryCount++;

                List<String> images = news.bodyimagesList();
                if (images != null) {
                    // An index outside the list gives an empty photo URL. For example, index "5"
                    // with three images opens the gallery with "".
                    int idx = StringUtil.parseIntOrDefault(index, 0);
                    String photoUrl = (idx > -1 && idx < images.size()) ? images.get(idx) : "";
                    // Sets mAction to 1, so onPause does not set the away mark. Time spent in the
                    // gallery therefore counts toward the stay.
                    detailState.mAction = 1;
                    startActivityForResult(ActivityPhotoViews.createIntent(activity, news, photoUrl), 1);
                }
            }
        }

        @JavascriptInterface
        public String getWXImgPath() {
            // These three icon paths are fixed files in the app's assets folder.
            return "file:///android_asset/icon_shared_wx.png";
        }

        @JavascriptInterface
        public String getQQImgPath() {
            return "file:///android_asset/icon_shared_qq.png";
        }

        @JavascriptInterface
        public String getPYQImgPath() {
            return "file:///android_asset/icon_shared_pyq.png";
        }

        @JavascriptInterface
        public void shareWXfromH5() {
            // Shares on channel 1 with the fields filled by prepareShareInfo. Those fields stay
            // null until renderBody or showShareDialog has run, and the image stays null if the
            // article has no images.
            String app = activity.getResources().getString(R.string.app_name);
            ShareHelper shareHelper = ShareHelper.getInstance(activity);
            shareHelper.share(activity, 1, app, shareTitle,
                    shareImageUrl, shareUrl);
            detailState.mWXSharedCount++;
        }

        @JavascriptInterface
        public void sharePYQfromH5() {
            // Works like shareWXfromH5 but on channel 2, counted separately.
            String app = activity.getResources().getString(R.string.app_name);
            ShareHelper shareHelper = ShareHelper.getInstance(activity);
            shareHelper.share(activity, 2, app, shareTitle,
                    shareImageUrl, shareUrl);
            detailState.mPYQSharedCount++;
        }

        @JavascriptInterface
        public void shareQQfromH5() {
            // Works like shareWXfromH5 but on channel 3, counted separately.
            String app = activity.getResources().getString(R.string.app_name);
            ShareHelper shareHelper = ShareHelper.getInstance(activity);
            shareHelper.share(activity, 3, app, shareTitle,
                    shareImageUrl, shareUrl);
            detailState.mQQSharedCount++;
        }
    }

    /**
     * Routes JavaScript alerts to a toast and page progress to the progress bar.
     */
    private class NewsDetailWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            ToastUtil.show(activity, message);
            // Returning the default result leaves the WebView's normal alert handling in place, in
            // addition to the toast.
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }
    }

    private class NewsDetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && (url.startsWith("http:") || url.startsWith("https:"))) {
                // Below 4.2 a page can reach any Java method through the "news" bridge, so a remote
                // page opens in the browser, not in this view.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // From API 17 on, http and https pages load in this view because false is returned.
            // Any other scheme returns true, and nothing else is done with it.
            return !(url.startsWith("http:") || url.startsWith("https:"));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Below KitKat, setupWebView turns automatic image loading off. This turns it back on
            // once the page has finished, so images load only after the text.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
            if (url.indexOf("http://changyan.sohu.com/api/oauth/refresh") != -1 && webView != null) {
                AppLogger.d("NewsDetailWebViewClient", "onPageFinished");
            }
        }
    }

    /**
     * These are the argument keys. KEY_NEWS is also the extra under which exitDetail returns the
     * article to the caller.
     */
    private static final String TAG                        = "FragmentNewsDetail";

    private static final String KEY_COLUMN_ID              = "column_id";
    private static final String KEY_NEWS                   = "onews";
    private static final String KEY_SCENARIO               = "scenario";
    private static final String KEY_ORIGIN                 = "origin";

    /**
     * openImageClient and goToFromNews pass the literals 1 and 2, which match these codes.
     */
    public static final int     REQ_GO_TO_CHILD_ACTIVITY   = 1;
    public static final int     REQ_JUMP_TO_COMMENT        = 2;
    /**
     * This is null unless onAttach received an AppCompatActivity, and almost every method below
     * uses it without a check.
     */
    AppCompatActivity                activity                   = null;
    private byte                columnId;
    ONewsScenario               scenario;
    ONews news;
    private int                 origin;

    TextView                    commentCountMark;

    /**
     * Is true from onPause posting the rate scripts until setReadFinishRate runs the held-back
     * report or onResume clears it.
     */
    boolean                     paused;
    NewsDetailState             detailState;

    /**
     * Together these gate renderBody. htmlRendering waits for the page's beginRenderHtml, and
     * renderScheduled allows only one render per view until onDestroyView clears both.
     */
    private boolean             htmlRendering              = false;
    private boolean             renderScheduled            = false;

    NewsDetailWebView           webView;
    View                        netErrorView;
    View                        contentContainer;

    private ProgressBar         progressBar;
    private View                goBackView;
    private Button              netErrorRefreshButton;

    private View                writeCommentButton;
    private View                commentButton;
    private View                favorButton;
    private View                zoomButton;
    private View                shareButton;

    /**
     * The popup is created on first use with the share values of that moment and is reused
     * afterwards.
     */
    private SharePopup          shareDialog;
    private View rootView;

    /**
     * Packs the arguments that onCreate reads back. The article travels as a Serializable and the
     * scenario as a Parcelable.
     */
    public static FragmentNewsDetail newInstance(byte columnId, ONewsScenario scenario, ONews news,
            int origin) {
        FragmentNewsDetail fragment = new FragmentNewsDetail();
        Bundle args = new Bundle();
        args.putByte(KEY_COLUMN_ID, columnId);
        args.putParcelable(KEY_SCENARIO, scenario);
        args.putSerializable(KEY_NEWS, news);
        args.putInt(KEY_ORIGIN, origin);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentNewsDetail() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the browser return, request 2, ends an away period here. The gallery return,
        // request 1, adds nothing to mLeavingTime.
        switch (requestCode) {
            case REQ_GO_TO_CHILD_ACTIVITY:
                break;

            case REQ_JUMP_TO_COMMENT:
                detailState.updateLeaveTime();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.columnId = getArguments().getByte(KEY_COLUMN_ID, (byte) 0);
            // A missing scenario or article leaves the field null. loadNewsContent then skips the
            // load, and both reports only log an error.
            this.scenario = getArguments().getParcelable(KEY_SCENARIO);
            this.news = (ONews) getArguments().getSerializable(KEY_NEWS);
            this.origin = getArguments().getInt(KEY_ORIGIN, 0);
            // The load starts before the view exists. If its result arrives first, renderBody
            // finds no web view and does nothing, and beginRenderHtml renders the fetched body
            // later.
            loadNewsContent();
        }
        // Is created after the load has started. The load callback path does not touch this state.
        detailState = new NewsDetailState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);

        progressBar = (ProgressBar) com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_progress_bar);

        goBackView = com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_go_back_view);
        contentContainer = com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_content_container);

        webView = (NewsDetailWebView) com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_content_view);
        netErrorView = com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_net_error_view);
        netErrorRefreshButton = (Button) com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_net_error_refresh);

        writeCommentButton = com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_toolbar_write_comment);
        commentButton = com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_toolbar_comment);
        commentCountMark = (TextView) com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_toolbar_comment_corner_mark);
        favorButton = com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_toolbar_favor);
        zoomButton = com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_toolbar_zoom);
        shareButton = com.drarivik.news.widget.ViewHolders.findView(rootView, R.id.detail_toolbar_share);

        // bind events
        goBackView.setOnClickListener(this);
        netErrorRefreshButton.setOnClickListener(this);

        writeCommentButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        favorButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // The favor button starts in the state stored for this article, so a later toggleFavor
        // knows whether to collect or delete it.
        if (news != null) {
            CollectionStore collectionStore = new CollectionStore(activity);
            if (collectionStore.isCollected(news.contentid())) {
                favorButton.setSelected(true);
            } else {
                favorButton.setSelected(false);
            }
        }
        // The stay starts here, not in onResume. onResume keeps this value because it is already
        // non-zero, and it only restarts the reading segment in mResumeTime2.
        detailState.mResumeTime = System.currentTimeMillis();
        detailState.mResumeTime2 = detailState.mResumeTime;
        // Records the go-back view's current visibility so that updateGoBackView compares against
        // the real state.
        detailState.mIsHiddenGoBackView = goBackView != null && goBackView.getVisibility() == View.GONE;
        detailState.mIsHidingGoBackView = false;

        setupWebView();
        // Shows the content when a network is available and the error view otherwise. renderBody
        // later forces the content visible once a body renders.
        showNetError(NetworkUtil.isNetworkAvailable(activity));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
    }

    /* package */void setupWebView() {
        // A transparent background lets the fragment's layout show behind the page.
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they are stale.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built by hand under the app's data directory from the package name.
        String databasePath = "/data/data/" + webView.getContext().getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 on, pages loaded from file URLs may not read content from other origins.
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }

        webView.setWebViewClient(new NewsDetailWebViewClient());
        webView.setWebChromeClient(new NewsDetailWebChromeClient());
        webView.setOnDetailTouchListener(this);

        // Loads the detail page and exposes the bridge to it under the name "news". That is the
        // name the page's scripts call.
        webView.loadUrl(WebScripts.buildDetailUrl(activity));
        webView.addJavascriptInterface(new JSOfDisplayNews(), "news");
    }

    /**
     * Asks for this one article in the current scenario by appending its id to the request's id
     * list.
     */
    private void loadNewsContent() {
        if (scenario != null && news != null) {
            NewsLoadRequest request = new NewsLoadRequest(scenario);
            List<String> newsIds = request.getNewsIds();
            newsIds.add(news.contentid());
            new NewsLoadTask() {

                @Override
                protected void onLoadResultInBackground(NewsLoadResult loadresult) {
                    super.onLoadResultInBackground(loadresult);
                    try {
                        // Without a network the current article is kept. Otherwise it is replaced
                        // by the first item of the response. An empty list throws at get(0), so
                        // the catch below skips renderBody.
                        if (!loadresult.isNoNetwork()) {
                            news = (ONews) loadresult.response.newsList().get(0);
                        }
                        // Runs even when there is no network, so the fragment is notified with
                        // the previous article still in place.
                        renderBody(1);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }.execute(request);
        }
    }

    /**
     * Type 1 comes from the load callback and type 2 from the page. For example, if the page is
     * ready but the body is still empty, a type-2 call does nothing, while a type-1 call shows the
     * network error view.
     */
    private void renderBody(final int renderType) {
        if (webView != null) {
            if (!renderScheduled && htmlRendering && !TextUtils.isEmpty(news.body())) {
                renderScheduled = true;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (webView == null) {
                            return;
                        }
                        // Rendering a body always switches back from the error view to the
                        // content.
                        showNetError(true);

                        // Reads news before the null check below, so a null article fails here
                        // first.
                        AppLogger.log("ssssss::", renderType + "::" + news.contentid() + "::" + news.body());
                        // The host of the original URL is matched as a substring of the stored
                        // source list string. For example, with a list "a.com,b.com" and host
                        // "a.com", sourceIndex becomes 1. Both values go to reportDetailStats.
                        sourceTag = NetworkUtil.getHost2(news.originalurl());
                        sourceIndex = AppPrefs.getSourceList(activity).contains(sourceTag) ? 1 : 0;

                        String content = "";
                        String lastPubTime = AppPrefs.getSourceList(activity);
                        // Below API 17 an empty string is passed as the last render argument
                        // instead of the source list.
                        if (Build.VERSION.SDK_INT < 17) {
                            lastPubTime = "";
                        }
                        if (news != null) {
                            // Passes id, title, publish time, source, body, original URL and the
                            // source list, in that order, to the page's render callback.
                            content = JsUrlBuilder.build("__newsapp_callback_renderhtml",
                                    news.contentid(), news.title(), news.pubtime(), news.source(),
                                    news.body(), news.originalurl(), lastPubTime);
                        }

                        // The render call goes first so the font-size call below applies to
                        // content already in the page.
                        webView.loadUrl(content);
                        webView.loadUrl(JsUrlBuilder.build("__newsapp_callback_set_font_size",
                                AppPrefs.getFontSize(activity)));
                        // Fills the share fields here so the bridge share methods have data even
                        // when the share popup was never opened.
                        prepareShareInfo();
                        // Marks the article read both in memory and in the shared cache for this
                        // scenario.
                        news.isread(1);
                        NewsCache.getInstance().markRead(scenario, news.contentid());
                        // Only reports when the article came from origin 2 or 3.
                        supportNews();
                    }
                });
            } else {
                if (TextUtils.isEmpty(news.body())) {
                    if (renderType == 1) {
                        showNetError(false);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new reading segment for reportReadStats.
        detailState.mResumeTime2 = System.currentTimeMillis();

        if (detailState.mResumeTime == 0) {
            detailState.mResumeTime = System.currentTimeMillis();
        } else {
            // A resume with mAction 0 follows a plain pause, such as leaving the app, so the time
            // since onPause is added to mLeavingTime. For example, a pause at 100000 and a resume
            // at 130000 add 30000.
            if (detailState.mAction == 0) {
                detailState.updateLeaveTime();
            }
        }
        detailState.mIsHiddenGoBackView = goBackView != null && goBackView.getVisibility() == View.GONE;
        detailState.mIsHidingGoBackView = false;
        detailState.mAction = 0;
        paused = false;
    }

    @Override
    public void onPause() {
        // The away mark is set only for a plain pause. Child screens set mAction before starting
        // and handle their own timing.
        if (detailState.mAction == 0) {
            detailState.mLastOpenBrowserTime = System.currentTimeMillis();
        }
        if (webView != null) {
            // The read report is held back until the page answers the rate requests through
            // setReadFinishRate. Without a web view it is sent right away below.
            paused = true;
            webView.loadUrl(WebScripts.buildCallbackScript("__newsapp_callback_read_deep_rate"));
            webView.loadUrl(WebScripts.buildCallbackScript("__newsapp_callback_read_finish_rate"));
        }
        if (!paused) {
            reportReadStats();
        }
        super.onPause();
    }

    @Override
    public void onScrollDirection(int action) {
        // Codes 8, 4 and 2 come from the web view's touch handling. Code 4 hides the go-back view
        // only below 95% scrolled, so at 96% it is shown, and it also records the percent as the
        // reading maximum.
        switch (action) {
            case 8:
                updateGoBackView(false);
                break;
            case 4:
                if (webView != null) {
                    int percent = webView.getScrollPercent();
                    updateGoBackView(percent < 95);
                    detailState.setReadingPercent(percent);
                }
                break;
            case 2:
                exitDetail();
                break;
        }
    }

    @Override
    public void onMove() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_toolbar_write_comment:
                jumpToWriteComment();
                break;
            case R.id.detail_toolbar_comment:
                jumpToComments();
                break;
            case R.id.detail_toolbar_favor:
                toggleFavor();
                break;
            case R.id.detail_toolbar_zoom:
                showZoomDialog();
                break;
            case R.id.detail_toolbar_share:
                showShareDialog();
                break;
            case R.id.detail_go_back_view:
                exitDetail();
                break;
            case R.id.detail_net_error_refresh:
                retryLoad();
                break;
        }
    }
    
    public void handleBackPress(){
        // Steps back through the page's own history first and leaves the detail only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            exitDetail();
        }
    }

    /**
     * First asks the page to post its scroll position and hides the keyboard. Any exception while
     * leaving is printed and swallowed.
     */
    public void exitDetail() {
            try {
                notifyScrollPosition();
                hideKeyboard();
                // For origins 2 and 3, when this is the only activity on the stack, the main
                // activity is started first so that finishing does not leave the app empty.
                if (2 == origin || 3 == origin) {
                    if (NewsApplication.getInstance().getActivityStack().size() == 1) {
                        ActivityMain.start(activity, 2, true);
                        activity.finish();
                    } else {
                        activity.finish();
                        activity.overridePendingTransition(0, R.anim.slide_right_out);
                    }
                } else {
                    // For other origins, the possibly reloaded article is returned to the caller
                    // in the launching intent with RESULT_OK.
                    Intent data = activity.getIntent().putExtra(KEY_NEWS, this.news);
                    AppLogger.i("BackIntentResult::", this.news.title());
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_right_out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    private void hideKeyboard() {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Needs the web view for its window token, so it does nothing once the web view is
            // gone.
            if (imm != null && imm.isActive() && webView != null) {
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
        }
    }

    final void toggleKeyboard() {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Toggles the keyboard rather than showing it, so a second call from the page
                // hides it again.
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Both reports run before the views are dropped. After reportReadStats, mResumeTime2 is 0,
        // so a second report in the same session only logs an error.
        reportReadStats();
        reportDetailStats();
        if (webView != null) {
            webView.stopLoading();
        }
        // Clearing both flags lets a recreated view render the body again after the page calls
        // beginRenderHtml.
        renderScheduled = false;
        htmlRendering = false;
        progressBar = null;
        goBackView = null;
        webView = null;
        netErrorView = null;
        netErrorRefreshButton = null;

        writeCommentButton = null;
        commentButton = null;
        commentCountMark = null;
        favorButton = null;
        zoomButton = null;
        shareButton = null;

        hideKeyboard();

        detailState.reset();
        super.onDestroyView();
    }

    private void notifyScrollPosition() {
        if (webView != null) {
            // Only posts the request to the page. Any answer comes back through the bridge, such
            // as setNewsDetailLocton.
            webView.loadUrl(WebScripts.buildCallbackScript( "__newsapp_callback_posy"));
        }
    }

    private void reportDetailStats() {
        if (news != null && scenario != null) {
            // The origin is mapped to an action: 0 gives 1, 1 gives 3, 2 and 3 give 2, and any
            // other origin keeps 1.
            int action = 1;
            switch (origin) {
                case 0:
                    action = 1;
                    break;
                case 1:
                    action = 3;
                    break;
                case 2:
                case 3:
                    action = 2;
                    break;
                default:
                    break;
            }
            // The first flag that matches, checked in the order 8, 4, 2, 1, 128, 256, sets the
            // style to 1, 2, 3, 4, 6 or 7; no match gives 0. For example, display flags 8 and 1
            // together give 1.
            int cardStyle = 0;
            if (ScenarioUtils.hasFlag(news.display(), 8)) {
                cardStyle = 1;
            } else if (ScenarioUtils.hasFlag(news.display(), 4)) {
                cardStyle = 2;
            } else if (ScenarioUtils.hasFlag(news.display(), 2)) {
                cardStyle = 3;
            } else if (ScenarioUtils.hasFlag(news.display(), 1)) {
                cardStyle = 4;
            } else if (ScenarioUtils.hasFlag(news.display(), 128)) {
                cardStyle = 6;
            } else if (ScenarioUtils.hasFlag(news.display(), 256)) {
                cardStyle = 7;
            }

            // Stay time is sent in whole seconds, cut down, so 45999 ms is sent as 45.
            long stayTime = detailState.getStayTime() / 1000;
            StatsReporter.reportNewsDetail(activity, String.valueOf(scenario.getCategory()),
                    news.contentid(), action, (int) stayTime,
                    detailState.getReadingBodyPercent(),
                    detailState.mWriteCommentClickedCount,
                    detailState.mViewCommentClickedCount,
                    String.valueOf(detailState.mShareClickedCount), "no",
                    String.valueOf(columnId),
                    detailState.mCommitCommentClickedCount,
                    detailState.mFavorClickedCount,
                    detailState.mDisfavorClickedCount,
                    detailState.getRenderedTime(), detailState.mWXSharedCount,
                    detailState.mPYQSharedCount, detailState.mQQSharedCount,
                    cardStyle, this.sourceTag, this.sourceIndex);
            // Clears the counters once sent. onDestroyView then resets again, which has no further
            // effect.
            detailState.reset();
        } else {
            AppLogger.e(TAG, "reportOnDestroy: ONews or ONewsScenario is null.");
        }
    }

    final void reportReadStats() {
        // Skips sending when no reading segment is open, which is the case when mResumeTime2 is 0
        // after an earlier report. onResume opens the next segment.
        if (news != null && scenario != null && detailState.mResumeTime2 > 0) {
            if (webView != null) {
                // Only the local maximum is updated from the scroll position. The percent actually
                // reported is the body percent the page sent.
                detailState.setReadingPercent(webView.getScrollPercent());
            }
            NewsReadReport.reportDetailReadPercent(activity, scenario, news,
                    detailState.getReadingBodyPercent());

            // Sends the length of the current segment only, not the whole stay, and then closes
            // the segment.
            long stayTime = System.currentTimeMillis() - detailState.mResumeTime2;
            NewsReadReport.reportDetailReadTime(activity, scenario, news, stayTime);
            detailState.mResumeTime2 = 0;
        } else {
            AppLogger.e(TAG, "reportOnStop: ONews or ONewsScenario is null.");
        }
    }

    private void toggleFavor() {
        long now = System.currentTimeMillis();
        // Presses within 500 ms of the last accepted one only show a warning toast. For example,
        // presses at 1000 ms and 1300 ms lead to one toggle and one warning.
        if (now - detailState.mLastPressFavorTime > 500) {
            detailState.mLastPressFavorTime = now;

            if (favorButton != null) {
                // The button's selected state decides whether to collect or delete, so it must
                // match the store, as onCreateView set it.
                if (!favorButton.isSelected()) {
                    detailState.mFavorClickedCount++;
                    CollectionStore collectionStore = new CollectionStore(activity);
                    collectionStore.collectNews(columnId, news);
                    favorButton.setSelected(true);
                    Toast.makeText(activity, R.string.news_detail_favored,
                            Toast.LENGTH_SHORT).show();
                } else {
                    detailState.mDisfavorClickedCount++;
                    CollectionStore collectionStore = new CollectionStore(activity);
                    collectionStore.deleteNews(news);
                    favorButton.setSelected(false);
                    Toast.makeText(activity, R.string.news_detail_disfavored,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(activity, R.string.news_detail_overquick_operation,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void retryLoad() {
            // Repeats the article load. The error view clears only when a later render succeeds.
            loadNewsContent();
    }

    private void showShareDialog() {
        // Counts every press, even when the popup is already showing.
        detailState.mShareClickedCount++;

        // Share fields are refreshed on each press, but an existing popup keeps the values it was
        // created with.
        prepareShareInfo();

        if (shareDialog == null) {
            shareDialog = new SharePopup(activity, news, shareTitle, shareImageUrl, shareUrl);
        }
        if (!shareDialog.isShowing()) {
            shareDialog.showAtLocation(shareButton, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private String shareTitle;
    private String shareImageUrl;
    private String shareUrl;

    final void prepareShareInfo() {
        if (news != null) {
            // The share link is built from the article id. An article with no images keeps any
            // earlier image URL.
            shareTitle = news.title();
            shareUrl = "http://m.news.example/detail.html?nid=" + news.contentid() + "&f=kxw";

            if (news.imagesList() != null && news.imagesList().size() > 0) {
                shareImageUrl = news.imagesList().get(0);
            }
        }
    }

    private void showZoomDialog() {
        hideKeyboard();
        // A new popup is built on every press.
        ZoomPopup popup = new ZoomPopup(activity, news);
        popup.setOnFontSizeChangedListener(new ZoomPopup.OnFontSizeChangedListener() {
            @Override
            public void onFontSizeChanged(String s) {
                // Does nothing, not even saving the setting, when the web view is gone.
                if (webView != null) {
                    webView.loadUrl(JsUrlBuilder.build("__newsapp_callback_set_font_size", s));
                    if (!s.equals(AppPrefs.getFontSize(activity))) {
                        AppPrefs.setFontSize(activity, s);
                    }
                }
            }
        });
        popup.setListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (webView != null) {
                    // Tells the page to resume once the popup closes.
                    webView.loadUrl("javascript:window.unity_page.onResume()");
                }
            }
        });
        popup.showAtLocation(zoomButton, Gravity.NO_GRAVITY, 0, 0);
    }

    private void jumpToComments() {
        // Counts the press even when there is no web view to scroll to the comments.
        detailState.mViewCommentClickedCount++;
        hideKeyboard();
        if (webView != null) {
            webView.loadUrl(WebScripts.buildCallbackScript( "__newsapp_callback_jumpcommentlist"));
        }
    }

    private void jumpToWriteComment() {
        detailState.mWriteCommentClickedCount++;
        // Before the page reports it has loaded, the press is counted but only a toast is shown,
        // at most once every 5000 ms.
        if (detailState.mPageLoaded && webView != null) {
            webView.loadUrl(WebScripts.buildCallbackScript( "__newsapp_callback_jumpcommentwrite"));
            // Focus and the keyboard are requested at 50, 100 and 200 ms after the first script.
            // Only the 50 ms attempt also sends the second comment-write script. Each attempt
            // checks that the web view still exists.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(JsUrlBuilder.build("__newsapp_callback_jumpcommentwrite2"));
                        webView.requestFocus();
                        View focusView = webView.findFocus();
                        if (focusView != null) {
                            InputMethodManager imm = (InputMethodManager) activity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }
            }, 50);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.requestFocus();
                        View focusView = webView.findFocus();
                        if (focusView != null) {
                            InputMethodManager imm = (InputMethodManager) activity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }
            }, 100);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.requestFocus();
                        View focusView = webView.findFocus();
                        if (focusView != null) {
                            InputMethodManager imm = (InputMethodManager) activity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }
            }, 200);
        } else {
            long now = System.currentTimeMillis();
            if (now - detailState.mLastPressWriteCommentTime > 5000) {
                Toast.makeText(activity, R.string.news_detail_loading_comment, Toast.LENGTH_SHORT).show();
                detailState.mLastPressWriteCommentTime = now;
            }
        }
    }

    private void updateGoBackView(boolean hide) {
        if (goBackView != null) {
            // A new slide starts only when no slide is running and the requested state differs.
            // For example, a hide request starts a 300 ms slide-out, and further requests during
            // it are ignored.
            if (!detailState.mIsHidingGoBackView && detailState.mIsHiddenGoBackView != hide) {
                detailState.mIsHiddenGoBackView = hide;
                detailState.mIsHidingGoBackView = true;
                if (hide) {
                    ViewAnimHelper.slideOut(goBackView, 300, new ViewAnimHelper.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            detailState.mIsHidingGoBackView = false;
                        }
                    });
                } else {
                    ViewAnimHelper.slideIn(goBackView, 300, new ViewAnimHelper.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            detailState.mIsHidingGoBackView = false;
                        }
                    });
                }
            }
        }
    }

    private void showNetError(final boolean hasNetwork) {
        // Needs both views and the activity. The switch is posted to the UI thread because callers
        // include the background load callback.
        if (netErrorView != null && contentContainer != null && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasNetwork) {
                            contentContainer.setVisibility(View.VISIBLE);
                            netErrorView.setVisibility(View.GONE);
                        } else {
                            netErrorView.setVisibility(View.VISIBLE);
                            contentContainer.setVisibility(View.GONE);
                        }
                    }
                });
        }
    }

    final void supportNews() {
        // Only articles from origins 2 and 3 are reported. The tracker flushes its pending batch,
        // records the click with the support action, and then flushes again. Errors are printed
        // and ignored.
        if ((origin == 2 || origin == 3)
                && news != null && scenario != null) {
            try {
                ExposureTracker tracker = new ExposureTracker(scenario);
                tracker.markFlushTime();
                tracker.flushBatch();
                news.action(ONewsSupportAction.supportAction(2));
                tracker.addClick(news);
                tracker.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both are filled by renderBody, so they stay 0 and null in reportDetailStats if no body was
     * ever rendered.
     */
    int sourceIndex = 0;
    String sourceTag;

}
