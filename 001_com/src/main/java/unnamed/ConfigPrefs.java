/*
 * Caches values from the app's default SharedPreferences in one lazily built singleton. The
 * constructor reads every key once; each public load method re-reads a single key, so a caller
 * that changes a preference must call the matching load before the cached field changes. Host
 * overrides, font editing and news id display take effect only while the total check flag is on;
 * otherwise callers get their default or false.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ConfigPrefs
{
  private static ConfigPrefs instance = null;
  private SharedPreferences prefs = null;
  private boolean totalCheckEnabled = false;
  private String extraParams = "";
  private boolean fontEditEnabled = false;
  private boolean renderTimeEnabled = false;
  private boolean requestTimeEnabled = false;
  private boolean closePushRepeatEnabled = false;
  private boolean scanImageEnabled = false;
  private boolean showNewsIdEnabled = false;
  private int language = 1;
  private volatile boolean debugMode = false;

  private ConfigPrefs() {
    this.prefs = PreferenceManager.getDefaultSharedPreferences(NewsSdk.INSTAMCE.getContext());
    loadAllPreferences();
  }

  /**
   * The lock is taken only while no instance exists, so later calls return the cached instance
   * without synchronizing.
   */
  public static ConfigPrefs getInstance()
  {
    if (instance == null) {
      synchronized (ConfigPrefs.class) {
        if (instance == null) {
          instance = new ConfigPrefs();
        }
      }
    }
    return instance;
  }

  private void loadAllPreferences()
  {
    loadTotalCheck();
    loadExtraParams();
    loadDebugMode();
    loadFontEdit();
    loadRenderTime();
    loadArticleRequestTime();
    loadClosePushRepeat();
    loadScanImage();
    loadShowNewsId();
    loadLanguage();
  }
  /**
   * With total check off the stored host is ignored. With it on the stored value wins, and
   * defaultHost is used only when the key is missing.
   */
  public String getRequestHostOrDefault(String defaultHost) {
    return isTotalCheckEnabled() ? readRequestHost(defaultHost) : defaultHost;
  }

  public String getReportHostOrDefault(String defaultHost) {
    return isTotalCheckEnabled() ? readReportHost(defaultHost) : defaultHost;
  }
  public boolean isTotalCheckEnabled() {
    return this.totalCheckEnabled;
  }

  /**
   * Unlike the OrDefault variants, these read the stored host whatever the total check flag says,
   * and return "" when none is stored.
   */
  public String getRequestHost() {
    return readRequestHost("");
  }

  public String getReportHost() {
    return readReportHost("");
  }

  private String readRequestHost(String defaultHost) {
    // The key string is the stored preference name as spelled; changing it would read a different
    // entry.
    return this.prefs.getString("ruquest_host_key", defaultHost);
  }

  private String readReportHost(String defaultHost) {
    return this.prefs.getString("report_host_key", defaultHost);
  }

  public String getExtraParams()
  {
    return this.extraParams;
  }

  /**
   * Every Java platform supports UTF-8, so in practice the catch does not run; if it did, "" would
   * be returned.
   */
  private String encodeParam(String str) {
    String encodeStr = "";
    try {
      encodeStr = URLEncoder.encode(str, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return encodeStr;
  }

  public void loadTotalCheck() {
    // As with the host keys, this key must stay spelled exactly as stored.
    this.totalCheckEnabled = this.prefs.getBoolean("tatol_check_key", false);
  }
  public void loadExtraParams() {
    // Encoded once at load time, so a stored "a=1&b=2" is cached as "a%3D1%26b%3D2".
    this.extraParams = encodeParam(this.prefs.getString("request_extra_params_key", ""));
  }

  public void loadDebugMode() {
    this.debugMode = this.prefs.getBoolean("news_list_debug_mode", false);
  }

  public void loadFontEdit() {
    this.fontEditEnabled = this.prefs.getBoolean("news_detail_font_edit_key", false);
  }

  public boolean isFontEditEnabled()
  {
    // This and isShowNewsIdEnabled return false while total check is off, whatever the stored
    // switch holds.
    return isTotalCheckEnabled() ? this.fontEditEnabled : false;
  }

  public void loadRenderTime() {
    this.renderTimeEnabled = this.prefs.getBoolean("webview_render_time_key", false);
  }

  public void loadArticleRequestTime() {
    this.requestTimeEnabled = this.prefs.getBoolean("article_request_time_key", false);
  }

  public void loadClosePushRepeat() {
    this.closePushRepeatEnabled = this.prefs.getBoolean("close_push_repeat_key", false);
  }
  public void loadScanImage() {
    this.scanImageEnabled = this.prefs.getBoolean("scan_news_detail_image_key", false);
  }

  public void loadShowNewsId() {
    this.showNewsIdEnabled = this.prefs.getBoolean("show_news_id_key", false);
  }

  public boolean isShowNewsIdEnabled() {
    return isTotalCheckEnabled() ? this.showNewsIdEnabled : false;
  }

  public void loadLanguage() {
    // Falls back to 1 when no language has been stored.
    this.language = this.prefs.getInt("setting_language_key", 1);
  }

  public int getLanguage() {
    return this.language;
  }
}
