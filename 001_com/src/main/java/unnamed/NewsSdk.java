/*
 * Single enum instance holding the news client's global configuration: request and report hosts,
 * content type, action flags, language, channel, user tag and optional hooks. init stores the
 * context, selects the secondary hosts as current and prepares the image loader and bitmap cache.
 * Several getters prefer an optional override object over the plain field when one is set. Host
 * getters pass through ConfigPrefs, which may return another host. It also tracks a small list of
 * resumed activities under a lock and forwards news items to a listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcm.onews.bitmapcache.BitmapCacheDirs;
import com.cmcm.onews.bitmapcache.ImageLoaderHolder;
import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsContentType;
import com.cmcm.onews.model.ONewsScenario;
import com.cmcm.onews.model.ONewsSupportAction;

import java.util.ArrayList;
import java.util.List;

public enum NewsSdk {

  /**
   * The only constant; callers reach the SDK through it.
   */
  INSTAMCE;

  private static String baseUrl = "http://primary.example/";
  private static String reportUrl = "http://primary.example/news/report";

  private static String secondaryBaseUrl = "http://secondary.example/";
  private static String secondaryReportUrl = "http://secondary.example/news/report";

  private String freshPath = "news/fresh?";
  private String detailPath = "news/detail?";
  private String recommendPath = "news/recommend?";
  private String interestPath = "news/interest?";

  private SystemInfo requestConfig = new SystemInfo();
  private int timeout = 500;

  String contentType = ONewsContentType.CTYPE_NEWS;
  int supportAction = 38;
  String actionCode = "0x10b";

  /**
   * Empty until init copies the secondary hosts in.
   */
  String baseUrlCurrent = "";
  String reportUrlCurrent = "";

  private String cachedValue;

  int scenarioFlag = 0;
  int channelId = 0;

  String language = "";

  String userTag = "";
  Context context = null;

  private NewsItemListener listener;
  private ReportSink intentHandler = null;
  private ReportClient reporter = null;

  List<ONewsScenario> scenarios = ONewsScenario.defaultScenarios();

  Hook activityHook = null;
  ActivityFilter activityFilter = null;
  int flags = 0;
  Intent launchIntent = null;

  String region = "";
  ExtraParams extraParams = new ExtraParams();

  SupportActionBuilder supportActionBuilder = null;
  HexValue hexValue = null;
  DisplaySupport displaySupport = null;

  /**
   * Starts as a no-op listener, so getActivityListener returns a listener unless the field is
   * reassigned.
   */
  ActivityListener defaultListener = new EmptyActivityListener(this);
  ActivityListener activityListener = defaultListener;

  SdkHook sdkHook = null;
  ActionBarStyle actionBarStyle = null;
  private List<Activity> activities = new ArrayList<Activity>();
  /**
   * Guards activities in onActivityResumed and onActivityPaused.
   */
  private Object lock = new Object();

  /**
   * Returns this so setters can be chained after it; until it runs, baseUrlCurrent and
   * reportUrlCurrent stay empty.
   */
  public NewsSdk init(Context context) {
    this.context = context;
    this.baseUrlCurrent = secondaryBaseUrl;
    this.reportUrlCurrent = secondaryReportUrl;
    ImageLoaderHolder.init(this.context);
    BitmapCacheDirs.init(this.context, "news_v3");
    return this;
  }

  public Context getContext() {
    return this.context;
  }

  /**
   * A non-null hexValue wins over contentType, so setContentType has no effect on the result while
   * hexValue is set.
   */
  public String getContentType() {
    return hexValue != null ? hexValue.toHexString() : contentType;
  }

  public NewsSdk setContentType(String contentType) {
    this.contentType = contentType;
    return this;
  }

  @Deprecated
  public NewsSdk setSupportAction(int supportAction) {
    this.supportAction = supportAction;
    return this;
  }

  public NewsSdk setActionCode(String actionCode) {
    this.actionCode = actionCode;
    return this;
  }

  /**
   * When supportActionBuilder is set, its flags replace the stored supportAction.
   */
  public int getSupportAction() {
    return supportActionBuilder != null ? supportActionBuilder.getFlags() : supportAction;
  }

  public String getLanguage() {
    return language;
  }

  public int getChannelId() {
    return channelId;
  }

  public ReportSink getIntentHandler() {
    return intentHandler;
  }

  public ReportClient getReporter() {
    return reporter;
  }

  public NewsSdk setReporter(ReportClient reporter) {
    this.reporter = reporter;
    return this;
  }

  @Deprecated
  public List<ONewsScenario> getScenarios() {
    return scenarios;
  }

  public ActivityFilter getActivityFilter() {
    return activityFilter;
  }

  /**
   * Passes the host init chose to ConfigPrefs, which returns either its stored request host or
   * that default.
   */
  public String getBaseUrl() {
    return resolveUrl(baseUrlCurrent);
  }

  public String getReportUrl() {
    return resolveReportUrl(reportUrlCurrent);
  }

  /**
   * The hosts init selected, without the debug settings' overrides.
   */
  public String getDefaultRequestHost() {
    return baseUrlCurrent;
  }

  public String getDefaultReportHost() {
    return reportUrlCurrent;
  }

  public NewsSdk setLanguage(String language) {
    this.language = language;
    return this;
  }

  public NewsSdk setChannelId(int channelId) {
    this.channelId = channelId;
    return this;
  }

  @Deprecated
  public String getSupportActionName() {
    return ONewsSupportAction.supportAction(supportAction);
  }

  public String getRecommendPath() {
    return recommendPath;
  }

  public String getFreshPath() {
    return freshPath;
  }

  public String getDetailPath() {
    return detailPath;
  }

  public SystemInfo getRequestConfig() {
    return requestConfig;
  }

  /**
   * Stores the value in scenarioFlag and passes it to Log2 as the log level; the timeout field is
   * not changed here.
   */
  public NewsSdk setTimeout(int scenarioFlag) {
    this.scenarioFlag = scenarioFlag;
    Log2.setLogLevel(this.scenarioFlag);
    return this;
  }

  /**
   * When displaySupport is set, its display name replaces actionCode.
   */
  public String getActionCode() {
    return displaySupport != null ? displaySupport.getSupportedDisplayName() : actionCode;
  }

  public NewsSdk setUserTag(String userTag) {
    this.userTag = userTag;
    return this;
  }

  public String getUserTag() {
    return userTag;
  }

  public Intent getLaunchIntent() {
    return launchIntent;
  }

  @Deprecated
  public String getCachedValue() {
    return this.cachedValue;
  }

  private String resolveUrl(String defaultValue) {
    ConfigPrefs prefs = ConfigPrefs.getInstance();
    return prefs.getRequestHostOrDefault(defaultValue);
  }

  private String resolveReportUrl(String defaultValue) {
    ConfigPrefs prefs = ConfigPrefs.getInstance();
    return prefs.getReportHostOrDefault(defaultValue);
  }

  /**
   * Reads the extra parameter string from ConfigPrefs, not from extraParams.
   */
  public String getClientParam() {
    return ConfigPrefs.getInstance().getExtraParams();
  }

  public ExtraParams getExtraParams() {
    return extraParams;
  }

  public ActivityListener getActivityListener() {
    return activityListener;
  }

  public interface ActivityListener {
    void onResumed(Activity activity);

    void onPaused(Activity activity);
  }

  public interface Hook {
  }

  public interface ActivityFilter {
    boolean accept(Activity activity);
  }

  public SdkHook getHook() {
    return this.sdkHook;
  }

  public ActionBarStyle getActionBarStyle() {
    return this.actionBarStyle;
  }

  public EventBus getEventBus() {
    return EventBus.getInstance();
  }

  /**
   * Adds the activity only once. When the list already holds more than two entries, it is emptied
   * first. Example: with A, B and C tracked, resuming D leaves only D.
   */
  public void onActivityResumed(Activity activity) {
    synchronized (this.lock) {
      if (this.activities.size() > 2) {
        this.activities.clear();
      }
      if (!this.activities.contains(activity)) {
        this.activities.add(activity);
      }
    }
  }

  /**
   * Removing an activity that is not tracked leaves the list unchanged.
   */
  public void onActivityPaused(Activity activity) {
    synchronized (this.lock) {
      if (null != this.activities) {
        this.activities.remove(activity);
      }
    }
  }

  /**
   * Silently drops the item when no listener is set.
   */
  public void reportNews(long flag, ONews news, ONewsScenario scenario) {
    if (this.listener != null) {
      this.listener.onNewsItem(flag, news, scenario);
    }
  }


}
