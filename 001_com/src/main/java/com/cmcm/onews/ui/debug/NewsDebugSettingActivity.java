/*
 * Debug settings screen built from a preference XML: it binds the preferences, fills their
 * summaries from ConfigPrefs on each resume, and routes clicks on the host, language and
 * clear-cache entries to dialogs whose listener classes write back to shared preferences. Stored
 * changes come back through onSharedPreferenceChanged, which calls the matching ConfigPrefs load
 * method. A content id typed into the search field is loaded by ContentSearchTask and opened
 * through SettingMessageHandler. Debug events are moved to the UI thread, and both a restart event
 * and a finished cache clear reset EventBus before restarting or ending the process.
 */
package com.cmcm.onews.ui.debug;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.cmcm.onews.model.ONewsScenario;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;

import unnamed.ConfigPrefs;
import unnamed.DebugEventBus;
import unnamed.DebugEventListener;
import unnamed.DeviceInfo;
import unnamed.EventBus;
import unnamed.NewsCache;
import unnamed.NewsLoadRequest;
import unnamed.NewsSdk;
import unnamed.ResourceIds2;
import unnamed.RestartEvent;
import unnamed.BaseEvent;

/**
 * 调试设置主界面
 */
public class NewsDebugSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceClickListener, View.OnClickListener, DebugEventListener {
	
	private CheckBoxPreference totalCheckPref;
	
	Preference requestHostPref;
	/**
	 * Loaded in onCreate and shared with RequestHostChoiceListener, which indexes this array by
	 * the tapped row.
	 */
	String[] requestHostEntries = null;
	
	private EditTextPreference requestExtraParamsPref;
	
	Preference reportHostPref;
	String[] reportHostEntries = null;
	
	private CheckBoxPreference newsListDebugModePref;

	private Preference clearAllTablePref;

	private EditTextPreference searchContentIdPref;
	
	Preference androidIdPref;
	
	Preference languagePref;
	/**
	 * Display names indexed by language number; onResume, the language dialog and
	 * LanguageConfirmListener all index into this array, so stored language numbers must stay
	 * within its length.
	 */
	String[] languageEntries = null;
	
	private CheckBoxPreference webViewRenderTimePref;
	
	private CheckBoxPreference articleRequestTimePref;
	
	/**
	 * Assigned in onResume, so the dialog listeners that write through this field rely on the
	 * screen having resumed first.
	 */
	SharedPreferences preferences;

	/**
	 * Working copy of the language choice while the dialog is open: showLanguageDialog seeds it,
	 * LanguageChoiceListener changes it and LanguageConfirmListener applies it.
	 */
	int selectedLanguage;
	
	/**
	 * Both host selections start at 1 and are recomputed every time a host dialog opens.
	 */
	private final int defaultSelection = 1;

    private int requestHostSelection = defaultSelection;
    private int reportHostSelection = defaultSelection;
    
    /**
     * The handler is created during field initialization, so it is bound to the thread that
     * constructs the activity; it receives the ContentSearchTask results.
     */
    Handler messageHandler = new SettingMessageHandler(this);
	
	/**
	 * Scenario of the latest content-id search; SettingMessageHandler reads it later when it opens
	 * the result.
	 */
	ONewsScenario scenario = null;
	
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before super.onCreate sets the content, and its
		// result decides whether the custom title layout is installed below.
		boolean isFeature = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		
		// Registers with both buses; onDestroy unregisters from both, so each registration has a
		// matching removal.
		EventBus.getInstance().register(this);
		DebugEventBus.getInstance().register(this);
		
		if (isFeature) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					ResourceIds2.LayoutIds.onews__debug_setting_title);
		}
		
		// The activity itself handles the click on this back view in onClick.
		findViewById(ResourceIds2.ViewIds.debug_setting_back).setOnClickListener(this);
		
		// The preferences must be added before bindPreferences looks them up by key.
		addPreferencesFromResource(ResourceIds2.PreferenceIds.preferences);
		
		// The three string arrays are loaded here, before onResume or any dialog indexes into
		// them.
		languageEntries = getResources().getStringArray(ResourceIds2.XmlIds.onews__language);
		requestHostEntries = getResources().getStringArray(ResourceIds2.XmlIds.list_preference);
		reportHostEntries = getResources().getStringArray(ResourceIds2.XmlIds.u_list_preference);
		
		bindPreferences();
	}
	
	@Override
	public final void onDebugEvent(BaseEvent e) {
		// Whatever thread delivers the event, the handling is posted to the UI thread through
		// DebugEventRunnable.
		runOnUiThread(new DebugEventRunnable(this, e));
	}

	protected void handleDebugEvent(BaseEvent e) {
		// Only a RestartEvent is acted on: EventBus is reset before the restart action is started,
		// and other event types are ignored.
		if (e instanceof RestartEvent) {
			EventBus.getInstance().reset();
			startActivity(new Intent("com.cmcm.onews.ui.debug.action_restart"));
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getInstance().unregister(this);
		DebugEventBus.getInstance().unregister(this);
		super.onDestroy();
	}
	
	private void bindPreferences(){
		// Each preference is looked up by its XML key, and the casts assume that the XML declares
		// each key with the matching preference type.
		totalCheckPref = (CheckBoxPreference) findPreference("tatol_check_key");
		requestHostPref = findPreference("ruquest_host_key");
		requestExtraParamsPref = (EditTextPreference) findPreference("request_extra_params_key");
		reportHostPref = findPreference("report_host_key");
		newsListDebugModePref = (CheckBoxPreference) findPreference("news_list_debug_mode");
		clearAllTablePref = findPreference("clear_all_table_key");
		searchContentIdPref = (EditTextPreference) findPreference("search_content_id_key");
		androidIdPref = findPreference("android_id_key");
		languagePref = findPreference("setting_language_key");
		webViewRenderTimePref = (CheckBoxPreference)findPreference("webview_render_time_key");
		articleRequestTimePref = (CheckBoxPreference)findPreference("article_request_time_key");
		
		webViewRenderTimePref.setShouldDisableView(true);
		articleRequestTimePref.setShouldDisableView(true);
		//复制androidId
		androidIdPref.setOnPreferenceClickListener(new CopyAndroidIdListener(this));
		// When the ID is null, the summary keeps its XML value, and CopyAndroidIdListener copies
		// whatever summary is shown.
		String androidId = DeviceInfo.getAndroidId(this);
		if(androidId != null){
			androidIdPref.setSummary(androidId);
		}
		// Sets the clear-cache entry's summary to the current database file size.
		refreshDatabaseSize();
		
		// These four entries are dispatched by key in onPreferenceClick; the other preferences
		// report only through onSharedPreferenceChanged.
		clearAllTablePref.setOnPreferenceClickListener(this);
		requestHostPref.setOnPreferenceClickListener(this);
        reportHostPref.setOnPreferenceClickListener(this);
		languagePref.setOnPreferenceClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The preferences field is first assigned here, and the dialog listeners write through it.
		preferences = getPreferenceScreen().getSharedPreferences();
		
		String requestHost = ConfigPrefs.getInstance().getRequestHost();
		String reportHost = ConfigPrefs.getInstance().getReportHost();
		
		// An empty stored host falls back to the SDK default for the summary; the same rule
		// applies to the report host.
		if (!TextUtils.isEmpty(requestHost)) {
			requestHostPref.setSummary(requestHost);
		} else {
			requestHostPref.setSummary(NewsSdk.INSTAMCE.getDefaultRequestHost());
		}
		
		if (!TextUtils.isEmpty(reportHost)) {
			reportHostPref.setSummary(reportHost);
		} else {
			reportHostPref.setSummary(NewsSdk.INSTAMCE.getDefaultReportHost());
		}
		
		requestExtraParamsPref.setSummary(ConfigPrefs.getInstance().getExtraParams());
		
		// The stored language number indexes languageEntries directly, so it has to lie within
		// that array.
		int languageIndex = ConfigPrefs.getInstance().getLanguage();
		languagePref.setSummary(languageEntries[languageIndex]);

		// Registered here and unregistered in onPause, so preference changes are handled only
		// while the screen is in the foreground.
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds2.ViewIds.debug_setting_back) {
			finish();
		}
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Dispatches only the four entries that bindPreferences attached to this listener, each to
		// its own dialog.
		String key = preference.getKey();
        if (key.equals("ruquest_host_key")) {
        	showRequestHostDialog();
        } else if (key.equals("clear_all_table_key")) {
        	showClearCacheDialog();
        } else if (key.equals("setting_language_key")) {
        	showLanguageDialog();
        } else if(key.equals("report_host_key")){
        	showReportHostDialog();
        }
        // Returning false lets the preference's own click handling run after the dialog is shown.
        return false;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Each key maps to one ConfigPrefs load call; the two host keys do nothing here because
		// their listeners already updated the summaries.
		if(key.equals("tatol_check_key")){
			ConfigPrefs.getInstance().loadTotalCheck();
		} else if (key.equals("ruquest_host_key")) {
			
		} else if (key.equals("report_host_key")) {
			
		} else if (key.equals("request_extra_params_key")) {
			ConfigPrefs.getInstance().loadExtraParams();
			requestExtraParamsPref.setSummary(ConfigPrefs.getInstance().getExtraParams());
		} else if (key.equals("search_content_id_key")) {
			// The search field works as a one-shot command: the entered id starts a search and is
			// then cleared.
			String contentId = sharedPreferences.getString(key, "");
			searchNewsById(contentId);
			// Clearing writes the key again, which calls this method a second time with an empty
			// string; searchNewsById returns early on that value, so the calls stop there.
			sharedPreferences.edit().putString(key, "").commit();
		} else if(key.equals("news_list_debug_mode")){
			ConfigPrefs.getInstance().loadDebugMode();
		} else if (key.equals("news_detail_font_edit_key")) {
			ConfigPrefs.getInstance().loadFontEdit();
		} else if (key.equals("webview_render_time_key")) {
			ConfigPrefs.getInstance().loadRenderTime();
		} else if (key.equals("article_request_time_key")) {
			ConfigPrefs.getInstance().loadArticleRequestTime();
		}
		else if (key.equals("close_push_repeat_key")) {
			ConfigPrefs.getInstance().loadClosePushRepeat();
		}
		else if (key.equals("scan_news_detail_image_key")) {
			ConfigPrefs.getInstance().loadScanImage();
		}
		else if (key.equals("show_news_id_key")) {
			ConfigPrefs.getInstance().loadShowNewsId();
		}
		else if (key.equals("setting_language_key")) {
			ConfigPrefs.getInstance().loadLanguage();
		}
	}
	
	private void refreshDatabaseSize(){
		// The size shown is that of onews.db in the SDK context's database directory; if the file
		// is absent, the summary reads 0KB without calling the formatter.
		String DATABASE_NAME = "onews.db";
		String databasePath = NewsSdk.INSTAMCE.getContext().getDatabasePath(DATABASE_NAME).getPath();
		File databaseFile = new File(databasePath);
		if(databaseFile.exists()){
			// For example, a 2,621,440-byte file is shown as 2.50MB.
			clearAllTablePref.setSummary("数据库大小 ： "+formatFileSize(getFileSize(databaseFile)));
		}else{
			clearAllTablePref.setSummary("数据库大小 ： " + "0KB");
		}
		
	}
	
	/**
	 * 获取指定文件的大小
	 */
	private static long getFileSize(File file) {
		// Uses FileInputStream.available as the size, and any failure while opening or reading
		// leaves the result at 0.
		long size = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			size = fis.available();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not available succeeded.
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return size;
	}
	
	/**
	 * 转换文件大小
	 */
	private static String formatFileSize(long fileSize) {
		// The thresholds are powers of 1024, and every value gets two decimals: 512 bytes gives
		// 512.00B, and 1536 bytes gives 1536/1024 = 1.50KB.
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Zero is handled separately, because the pattern #.00 would format 0 as .00.
		if (fileSize == 0) {
			fileSizeString = "0B";
		} else if (fileSize < 1024) {
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "KB";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
		}
		return fileSizeString;
	}
	
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is trimmed first, so surrounding whitespace is not copied; this is the
		// text-only setText of ClipboardManager.
		clipboard.setText(text.trim());
	}
	
	
	private void searchNewsById(String id){
		// A null or empty id starts no search, which also absorbs the empty write that
		// onSharedPreferenceChanged makes after each search.
		if(id == null || TextUtils.isEmpty(id)){
			return;
		}
		// The scenario is kept in a field because SettingMessageHandler passes it on when it
		// launches the detail screen.
		scenario = new ONewsScenario();
		// The request carries exactly one id under a fresh scenario.
		NewsLoadRequest request = new NewsLoadRequest(scenario);
		request.getNewsIds().add(id);

		request.setNoSave(true);

		new ContentSearchTask(this).execute(request);
	}
    
    /**
     * show the Toast for the debug's message
     */
    void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * delete all data of database
     */
	class ClearCacheTask extends AsyncTask<Integer, Void, String> {
		@Override
		protected String doInBackground(Integer... params) {
			// Runs on a worker thread; clearCache returns success unless clearAllTables throws.
			return clearCache(params);
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, so the toast and the summary update are done
			// there.
			onClearFinished(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onClearFinished(String s) {
			super.onPostExecute(s);
			showToast("删除完成");
			refreshDatabaseSize();
			// restartApp sleeps for 1.5 seconds and then kills the process, so the UI thread
			// blocks until the process ends; the toast and summary refresh are issued before this
			// call.
			com.cmcm.onews.ui.debug.NewsDebugSettingActivity.restartApp();
		}

		protected String clearCache(Integer... params) {
			NewsCache.getInstance().clearAllTables();
			return "success";

		}
	}
    
	/**
	 * 清理所有数据，并重启APP
	 */
	private void showClearCacheDialog() {
		// Data is deleted only through ClearCacheConfirmListener; the cancel button just dismisses
		// the dialog.
		new AlertDialog.Builder(this).setTitle("清理本地缓存").setMessage("清除本地缓存并重启APP")
				.setPositiveButton("删除", new ClearCacheConfirmListener(this))
				.setNegativeButton("取消", new ClearCacheCancelListener(this))
				.create().show();
	}

	/**
	 * 切换接口
	 */
	@SuppressWarnings("deprecation")
	private void showRequestHostDialog() {

        // The preselected row comes from the SDK default host, not from the stored preference: it
        // is row 0 if the default equals the first entry, and row 1 otherwise.
        String currentRequestHost = NewsSdk.INSTAMCE.getDefaultRequestHost();

        if (requestHostEntries[0].equals(currentRequestHost)) {
            requestHostSelection = 0;
        } else {
            requestHostSelection = 1;
        }

        // Tapping a row saves it at once through RequestHostChoiceListener; the dialog has no
        // confirm button.
        new AlertDialog.Builder(this).setTitle("切换Host")
                .setSingleChoiceItems(requestHostEntries, requestHostSelection, new RequestHostChoiceListener(this))
                .setNegativeButton("取消", new RequestHostCancelListener(this)).create().show();
	}

    /**
     * 切换上报host
     */
    @SuppressWarnings("deprecation")
    private void showReportHostDialog() {
        // Same rule as the request-host dialog, using the SDK default report host and the report
        // entries.
        String currentRequestHost = NewsSdk.INSTAMCE.getDefaultReportHost();

        if (reportHostEntries[0].equals(currentRequestHost)) {
        	reportHostSelection = 0;
        } else {
        	reportHostSelection = 1;
        }

        new AlertDialog.Builder(this).setTitle("切换Host")
                .setSingleChoiceItems(reportHostEntries, reportHostSelection, new ReportHostChoiceListener(this))
                .setNegativeButton("取消", new ReportHostCancelListener(this)).create().show();
    }
    
    /**
     * 语言选择
     */
    private void showLanguageDialog() {
        // selectedLanguage is reset to the stored value on every opening, so a choice cancelled in
        // an earlier opening is not carried over to the next confirm.
        int selection = ConfigPrefs.getInstance().getLanguage();
        selectedLanguage = selection;
        new AlertDialog.Builder(this).setTitle("选择语言")
                .setSingleChoiceItems(languageEntries, selection, new LanguageChoiceListener(this))
                .setPositiveButton("确定", new LanguageConfirmListener(this))
                .setNegativeButton("取消", new LanguageCancelListener(this)).create().show();
	}

    /**
     * 结束应用进程
     */
    public static void restartApp() {
        // EventBus is reset first, and after a 1.5-second pause the process is killed; System.exit
        // with status 10 runs only if killProcess returns.
        try {
			EventBus.getInstance().reset();
            Thread.sleep(1500);
            Process.killProcess(Process.myPid());
            System.exit(10);
        } catch (Exception e) {
            // Any exception, such as an interrupted sleep, is printed and leaves the process
            // running.
            e.printStackTrace();
        }
    }
}
