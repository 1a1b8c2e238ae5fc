/*
 * Shows one news article in a web view borrowed from WebViewPool and records which related
 * articles the reader saw or tapped. onCreate reads the values that newInstance stored.
 * onCreateView then attaches the web view, fills its template through WebViewHelper, and starts
 * DetailLoadTask for the body and RelatedNewsTask for related items. Those tasks call back into
 * onDetailLoaded and fill relatedNewsList, upack and stime, while ScrollListener feeds scroll
 * progress to onScrollProgress. Seen and clicked items are reported on each pause, and read
 * progress is reported from onDestroyView, which also drops the web view reference.
 */
package unnamed;

import com.drarivik.news.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.cmcm.onews.service.LocalServiceSdk;
import com.cmcm.onews.ui.DetailWebview;
import com.cmcm.onews.ui.NewsOnePageDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailFragment extends BaseNewsFragment{
    /**
     * Packs each value under the keys onCreate reads back; if the keys drift apart, those fields
     * silently keep their defaults.
     */
    public static DetailFragment newInstance(ONews news, ONewsScenario scenario, int from,String relatedContentId, String relatedUpack) {
        DetailFragment f = new DetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(":scenario", scenario);
        args.putInt(":from", from);
        args.putSerializable(":news", news);
        args.putString(":related_contentid", relatedContentId);
        args.putString(":related_upack",relatedUpack);
        f.setArguments(args);
        return f;
    }

    /**
     * Holds the upack from the detail response when from is 4 and is empty otherwise; it is sent
     * with the read percent in onDestroyView and reset there.
     */
    private String pendingUpack = "";
    /**
     * Related items seen while scrolling, keyed by content id so each is stored once. Values are
     * nulled after each report, but the kept keys stop the same item from being added and reported
     * again.
     */
    private Map<String, ONews> viewedNews = new HashMap<String, ONews>();
    /**
     * Same bookkeeping as viewedNews, for related items the reader tapped.
     */
    private Map<String, ONews> clickedNews = new HashMap<String, ONews>();
    /**
     * Replaced wholesale by RelatedNewsTask; its order decides which item each scroll threshold in
     * onScrollProgress marks.
     */
    List<ONews> relatedNewsList = new ArrayList<ONews>();

    // 页面上报字段
    int from;
    String upack = "";
    String stime = "";
    private String relatedContentId;
    private String relatedUpack;

    /**
     * Receives the first item of the detail response from DetailLoadTask. The web view can be
     * showing another article by now, so the result is applied only if its content id still
     * matches. Fields are copied into the existing mONews instead of replacing it, so the object
     * already bound to the web view stays in use.
     */
    void onDetailLoaded(ONews result, NewsLoadResult loadResult) {
        String newsId = result.contentid();

        if (webView.getONews().contentid().equals(newsId)) {
            mONews.body(result.body());
            mONews.headimage(result.headimage());
            mONews.bodyimages(result.bodyimages());
            mONews.title(result.title());
            mONews.images(result.images());
            mONews.originalurl(result.originalurl());
            mONews.url(result.url());
            mONews.pubtime(result.pubtime());
            mONews.source(result.source());
            mONews.summary(result.summary());
            mONews.author(result.author());
            mONews.categories(result.categories());
            mONews.comments(result.comments());
            mONews.eroticscore(result.eroticscore());
            mONews.newsyscore(result.newsyscore());
            mONews.ctype(result.ctype());
            // A cpack already present, such as one that came with the arguments, wins over the
            // server value.
            if (TextUtils.isEmpty(mONews.cpack())) {
                mONews.cpack(result.cpack());
            }

            webView.setONews(mONews);

            // When from is 4, the header upack is kept for the exit report and given to the host
            // activity, and the click is reported with the time in seconds.
            if (from == 4) {
                pendingUpack = loadResult.response.header().upack();
                if (activity != null) {
                    String extraInfo = loadResult.response.header().upack();
                    activity.setExtraInfo(extraInfo);
                    activity.setCtype(mONews.ctype());
                }
                NewsReportTasks.reportPushClick(pendingUpack, mONews.contentid(),
                        mONews.cpack(), System.currentTimeMillis() / 1000, result.ctype());
            } else {
                pendingUpack = "";
            }

            if (ConfigPrefs.getInstance().isTotalCheckEnabled()) {
                // webView.timestamp is set in loadArticle just before the request, so this is the
                // round trip in milliseconds.
                long time = Long.valueOf(System.currentTimeMillis()) - webView.timestamp;
                DebugLog.log("[loadDetail] article request time : " + (time));
            }

            // The web view JavaScript calls are posted to handler2, so they run on the thread that
            // created it in initWebView.
            handler2.post(new RefreshWebContentRunnable(this));

        } else {
            // This is a stale response: original mode is cleared and nothing is drawn.
            NewsStorage.clearOriginalMode();
            DebugLog.log("[loadDetail]this response is toooooooo slow .... contentId had changed!");
        }
    }

    private void loadRelatedNews() {
        ONewsScenario relatedScenario = ONewsScenario.getRelatedScenario(scenario.getCategory());
        RelatedLoadBuilder builder = new RelatedLoadBuilder(relatedScenario);
        new RelatedNewsTask(this).execute(builder.configure(mONews.contentid(), scenario.getCategory()));
    }

    private ScrollCallback scrollListener = new ScrollListener(this);

    /**
     * Marks related items as shown once the reader scrolls near the end. The reached offset is
     * precent percent of height, and item i counts once that offset reaches height - size + i.
     * Example: with height 1000, 3 items and precent 100, the offset is 1000, which passes 997,
     * 998 and 999, so all three are marked. With precent 99 the offset is 990 and none are marked.
     */
    void onScrollProgress(int height, int precent) {

        if (relatedNewsList != null && !relatedNewsList.isEmpty() && height > 0) {
            int relatedSize = relatedNewsList.size();
            int maxOffset = (int) (precent * height * 1.0f / 100);

            // If the first item's threshold is not reached, no later item's can be.
            if (maxOffset >= (height - relatedSize)) {
                for (int i = 0; i < relatedSize; i++) {

                    if (maxOffset >= (height - relatedSize + i)) {
                        markRelatedNewsShown(relatedNewsList.get(i));
                    }
                }
            }
        }

    }

    /**
     * Stores only the first sighting in viewedNews, but counts the view in ViewStats on every
     * call.
     */
    public void markRelatedNewsShown(ONews news) {
        if (null != news) {
            if (!viewedNews.containsKey(news.contentid())) {
                viewedNews.put(news.contentid(), news);
                if (DebugLog.enabled)
                    DebugLog.log(String.format("关联展示新闻id  %s", new Object[] { news.contentid() }));
            }
            ViewStats.getInstance().addViewSource(news.contentid());
        }
    }

    /**
     * Marks and opens every related item whose id matches; it does nothing until RelatedNewsTask
     * has filled the list.
     */
    public void onRelatedNewsClick(String contentid) {
        if (relatedNewsList != null && !relatedNewsList.isEmpty()) {
            for (ONews news : relatedNewsList) {
                if (news.contentid().equals(contentid)) {
                    markRelatedNewsClicked(news);
                    if (activity != null) {
                        activity.openRelated(news, scenario, mONews.contentid(), upack);
                    }
                }
            }
        }
    }
    /**
     * The map entry is added once, while ViewStats counts every click.
     */
    private void markRelatedNewsClicked(ONews news) {
        if (null != news) {
            if (!clickedNews.containsKey(news.contentid())) {
                clickedNews.put(news.contentid(), news);
                if (DebugLog.enabled)
                    DebugLog.log(String.format("关联点击新闻id  %s", new Object[] { news.contentid() }));
            }
            ViewStats.getInstance().addReadSource(news.contentid());
        }
    }

    /**
     * Runs on every pause. Because takeNewsSnapshot nulls what it returns, each item is sent only
     * in the first report after it was seen or clicked.
     */
    public void reportDetailExit() {
        List<ONews> viewNewsList = takeNewsSnapshot(viewedNews);
        List<ONews> clickNewsList = takeNewsSnapshot(clickedNews);
        NewsReportTasks.reportAssociateShowAndClick(this.scenario, viewNewsList, clickNewsList, upack, stime,
                mONews.contentid());
    }
    /**
     * Returns the non-null values and sets each one to null in place, keeping the keys. A value
     * nulled earlier fails the instanceof check, so the next call returns only items added since.
     * An empty map gives an empty list.
     */
    private List<ONews> takeNewsSnapshot(Map<String, ONews> set) {
        List<ONews> lis = new ArrayList<ONews>();
        Iterator iterator = set.entrySet().iterator();

        do {
            if (!iterator.hasNext()) {
                return lis;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getValue() instanceof ONews) {
                lis.add((ONews) entry.getValue());
                entry.setValue(null);
            }
        } while (true);
    }

    /**
     * Expects a "data" array holding at least four style objects, in this order: title, source
     * (also used for time), article body (applied to both the div and its paragraphs), and read
     * source. With fewer than four entries the lookup throws before any style is applied, and the
     * error is only printed.
     */
    public void setFontStyle(String data) {
        DebugLog.logDebug("[setFontStyle] : " + data);
        try {
            JSONObject allJSONObject = new JSONObject(data);
            JSONArray allJSONArray = allJSONObject.getJSONArray("data");

            JSONObject titleJSONObject = allJSONArray.getJSONObject(0);
            JSONObject sourceJSONObject = allJSONArray.getJSONObject(1);
            JSONObject contentJSONObject = allJSONArray.getJSONObject(2);
            JSONObject outSourceJSONObject = allJSONArray.getJSONObject(3);

            setFont2("title", titleJSONObject);
            setFont2("source", sourceJSONObject);
            setFont2("time", sourceJSONObject);

            setFont2("article_div", contentJSONObject);
            setFont2("article_div p", contentJSONObject);

            setFont2("read_source", outSourceJSONObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each style object needs font_size, line_height, font_color and letter_spacing; a missing key
     * skips only this call.
     */
    private void setFont2(String mode, JSONObject font_style) {
        try {
            this.webView.loadUrl("javascript:setFont('" + mode + "', '" + font_style.getString("font_size") + "', '"
                    + font_style.getString("line_height") + "', '" + font_style.getString("font_color") + "', '"
                    + font_style.getString("letter_spacing") + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 页面上报字段
    public int getSourceType() {
        // Both getters fall back to 0 without a NewsOnePageDetailActivity; their values go into
        // the read report sent from onDestroyView.
        return activity != null ? activity.getPageProgress() : 0;
    }
    // 页面上报字段
    public int getSourceIndex() {
        return activity != null ? activity.getScrollPosition() : 0;
    }

    private int fontSize;
    private boolean imageMode;
    private RelativeLayout rootLayout;
    private DetailWebview webView;
    private ONews mONews;
    private NewsOnePageDetailActivity activity;
    /**
     * Holds the latest progress stored by ScrollListener, and stays -1 until the first scroll
     * event.
     */
    int scrollPercent = -1;
    /**
     * Created in initWebView; DetailLoadTask and onDetailLoaded post UI work through it.
     */
    Handler handler2;
    WebViewHelper webViewHelper;
    /**
     * Set in initWebViewContent and read by RefreshWebContentRunnable.
     */
    String contentId;

    @Override
    public void handleEvent(BaseEvent event) {
        // Events are ignored while the activity finishes or before initWebView has built
        // webViewHelper.
        if (!isActivityFinishing() && webViewHelper != null) {
            if (event instanceof ImageLoadEvent) {

                ImageLoadEvent imageLoadEvent = (ImageLoadEvent)event;
                if (imageLoadEvent.isAsync()) {
                    webViewHelper.loadImageAsync(imageLoadEvent.getPrimary(), imageLoadEvent.getSecondary());
                } else {
                    webViewHelper.loadImage(imageLoadEvent.getPrimary(), imageLoadEvent.getSecondary());
                }
            } else if (event instanceof ImageTitleEvent) {
                ImageTitleEvent imageTitleEvent = (ImageTitleEvent)event;
                webViewHelper.setRelatedNews2(imageTitleEvent.getNews());
            } else if (event instanceof RelatedNewsEvent) {
                RelatedNewsEvent relatedNewsEvent = (RelatedNewsEvent)event;
                webViewHelper.setRelatedNews2(relatedNewsEvent.getNews());
            } else if (event instanceof RelatedNewsClickEvent) {
                onRelatedNewsClick(((RelatedNewsClickEvent)event).getContentId());
            }
        }
    }

    /**
     * The order matters: the web view must exist and be attached before the helper wraps it, and
     * fontSize is read in initWebViewContent before setFontStyle2 uses it. A page that is already
     * ready is first cleared of the previous article, and an item whose action is "0x08" shows its
     * original URL in a frame. A page that is not ready skips the clearing and font steps.
     */
    private void initWebView() {
        this.setupWebView();
        this.attachWebView();
        handler2 = new Handler();
        webViewHelper = new WebViewHelper(this.getActivity(), this.webView, handler2);
        DebugLog.log("[initWebView]mWebView.isPageReady()=" + this.webView.isPageReady());
        if (this.webView.isPageReady()) {
            webViewHelper.cleanContent2();
            this.initWebViewContent();
            webViewHelper.setFontStyle2(fontSize);
            webViewHelper.setTemplateTitle();
            if (true == "0x08".equals(mONews.action())) {
                loadOriginalPage();
            } else {
                loadHtmlArticle();
            }
        } else {
            this.initWebViewContent();
            loadHtmlArticle();
        }
        // Related items are requested on both paths, alongside the article.
        loadRelatedNews();
    }

    /**
     * Binds mONews and the scroll listener to the web view. onCreateView calls this a second time,
     * which resets pendingUpack again.
     */
    private void initWebViewContent() {
        contentId = mONews.contentid();
        this.webView.setONews(mONews);
        this.webView.setNewsWebViewScroll(scrollListener);
        pendingUpack = "";

        fontSize = SdkPreferences.getInstance(NewsSdk.INSTAMCE.getContext()).getSelectFont();
    }

    private void loadOriginalPage() {
        NewsStorage.setOriginalMode(true);
        webViewHelper.displayOnewDiv(false);
        webViewHelper.loadIframe(this.mONews.originalurl());
    }

    /**
     * If the web view already holds the body, it is drawn now. Otherwise the body is requested,
     * and RefreshWebContentRunnable draws it after onDetailLoaded.
     */
    private void loadHtmlArticle() {
        NewsStorage.setOriginalMode(false);

        // 展示新闻正文UI
        webViewHelper.displayOnewDiv(true);
        // 1.设置标题，来源，发布时间
        webViewHelper.setTemplateTitle();
        // 2.设置imageMode
        webViewHelper.setImageMode(imageMode);

        // 3.确定是否显示新闻正文
        DebugLog.log("setHtml isArticleReady=" + this.webView.hasArticle());
        if (this.webView.hasArticle()) {
            webViewHelper.setHeadImage();
            webViewHelper.setArticleContent(contentId);
            webViewHelper.updateReadSource();
            return;
        }
        loadArticle(contentId, scenario);

    }

    /**
     * Adds the web view only when it has no parent, so calls from initWebView and onResume never
     * add it twice. The values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
     */
    private void attachWebView() {
        if (this.webView != null) {
            ViewGroup vp = (ViewGroup)this.webView.getParent();
            if (vp == null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                this.rootLayout.addView(this.webView, params);
                DebugLog.log("[Detail]attach WebView");
            }
        }
    }

    /**
     * Keeps an existing instance; once onDestroyView has cleared it, the next call takes a fresh
     * one from the pool.
     */
    private void setupWebView() {
        if (webView == null) {
            DebugLog.log("[setupWebView] get from pool");
            webView = WebViewPool.getInstance().getWebView();
        } else {
            DebugLog.log("[setupWebView] already has");
        }
    }

    public void detachWebView() {
        if (this.webView != null) {
            try {
                ViewGroup vp = (ViewGroup)webView.getParent();

                if (vp != null) {
                    vp.removeView(webView);
                    DebugLog.log("[OnPause]detachWebView");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 请求新闻详情
    private void loadArticle(String contentId, ONewsScenario scenario) {
        NewsLoadRequest request = new NewsLoadRequest(scenario);
        request.getNewsIds().add(contentId);
        if (from == 4) {
            request.markGcm();
        }
        // Stored before execute so that onDetailLoaded can log the round trip.
        webView.timestamp = System.currentTimeMillis();
        DetailLoadTask task = new DetailLoadTask(this);
        task.execute(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onews__fragment_news_detail, container, false);
        this.rootLayout = (RelativeLayout)view.findViewById(R.id.root_layout);

        // Image mode is forced on when from is 4 and otherwise follows the show-image setting; it
        // must be set before initWebView hands it to the page.
        imageMode = 4 == this.from || SdkPreferences.getInstance(this.getContext()).isShowImage();
        initWebView();
        initWebViewContent();
        reportPageView();

        return view;
    }


    private void reportPageView() {
        new ActDetailReport().report();
    }

    /**
     * Shows the toast only while the activity is alive and is a NewsOnePageDetailActivity.
     */
    void showMessage(String msg) {
        if(isActivityFinishing()) {
            return;
        } else {
            FragmentActivity current = getActivity();
            if(current instanceof NewsOnePageDetailActivity) {
                ((NewsOnePageDetailActivity)current).showToast2(msg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // A failure here is only printed and does not stop the report below.
        try {
            super.onDestroyView();
            webViewHelper.cancelRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.log("onDestroyView");
        if (this.webView != null) {
            this.webView.reportFinalProgress();

            // Sends the final read percent; clearing webView afterwards stops a second report from
            // this view and makes setupWebView fetch a new instance.
            LocalServiceSdk.reportDetailPercent(NewsSdk.INSTAMCE.getContext(), mONews, this.scenario, NewsOnePageDetailActivity.mapFromType(this.from),
                    scrollPercent, pendingUpack, getSourceIndex(), getSourceType(), relatedContentId, relatedUpack);
            pendingUpack = "";
            webView = null;
        }
    }

    public RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null, and every activity call in this class is then
        // skipped.
        if (context instanceof NewsOnePageDetailActivity) {
            this.activity = (NewsOnePageDetailActivity)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with newInstance, because initWebView dereferences mONews.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.from = bundle.getInt(":from");
            mONews = (ONews)(bundle.getSerializable(":news"));
            scenario = (ONewsScenario)(bundle.getParcelable(":scenario"));
            relatedContentId = bundle.getString(":related_contentid");
            relatedUpack = bundle.getString(":related_upack");
            DebugLog.log("DetailFragment mONews=" + mONews);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While a share is in progress the web view stays attached; the seen and clicked report is
        // sent on every pause regardless.
        if (NewsOnePageDetailActivity.isSharing == false) {
            detachWebView();
        }
        reportDetailExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the web view removed in onPause; it does nothing if the view still has a
        // parent.
        attachWebView();
    }

}
