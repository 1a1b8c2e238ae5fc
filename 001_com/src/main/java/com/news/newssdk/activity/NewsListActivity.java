/*
 * Runs the main news list screen. onCreate builds a session from NewsManager, inflates the pager
 * content view into root_view, may ask about the data-saving mode, and registers five broadcast
 * receivers that onDestroy unregisters. onResume and onPause pass the lifecycle on to the content
 * view and to i. onResume also reports stats, reloads the user head image and runs the update
 * check, which posts delayed messages to the activity's handler. A static field exposes the
 * current instance, and leaving by back press needs two presses within three seconds.
 */
package com.news.newssdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.baidu.b.i;
import com.cmcm.adsdk.e;
import com.drarivik.news.R;
import com.news.common.GlobalFlags;
import com.news.common.ImageUtils;
import com.news.common.NetworkChecker;
import com.news.config.AppConfig;
import com.news.config.UserInfoLoader;
import com.news.newssdk.app.NewsApplication;
import com.news.newssdk.crash.CrashLog;
import com.news.newssdk.dialog.SaveDialog;
import com.news.newssdk.dialog.SaveDialogBuilder;
import com.news.newssdk.stat.StatManager;
import com.news.newssdk.ui.KNewsContentPagerView;
import com.news.newssdk.ui.ViewAnimHelper;
import com.news.session.AppInfoProvider;
import com.news.session.NewsManager;
import com.news.session.NewsSession;
import com.news.util.AppVersionUtil;

import java.text.SimpleDateFormat;

/**
 * 新闻列表页面
 */
public class NewsListActivity extends BaseActivity {
    /**
     * Two back presses closer than this many milliseconds (3000, three seconds) finish the
     * activity; see onBackPressed.
     */
    private static final int EXIT_INTERVAL_MS = 3000;
    e adLoader;
    TextView titleView;
    KNewsContentPagerView contentView; // 新闻列表主体内容View
    NewsSession newsController;
    /* 网络状态监听 */
    NetworkReceiver networkReceiver;
    /* 监听登录广播 */
    private BroadcastReceiver loginReceiver;
    /* 监听缓存数据加载完成广播 */
    private BroadcastReceiver cacheLoadReceiver;
    /* 监听移除不喜欢广播 */
    private BroadcastReceiver removeDislikeReceiver;
    /* 监听清除登录头像的红色重力点广播 */
    private BroadcastReceiver clearRedDotReceiver;
    SaveDialog saveDialog = null; // 节省流量对话框

    boolean dialogShown = false;
    StatManager statManager = null;

    /* 跟踪双击退出的时间 */
    private long lastBackPressTime = 0;

    /**
     * Minimum gap between non-forced update prompts: 24 * 2 * 3600 * 1000 = 172,800,000 ms, i.e.
     * 48 hours, which still fits in an int.
     */
    private final int CACHE_DURATION_MS = 24 * 2 * 3600 * 1000;
    private final String appId = "YOUR_AD_POSITION_ID";

    /* 升级Handler */
    Handler handler;

    /**
     * Null until the first popup is built; showUpdatePopup checks it so a second popup is not
     * stacked over one that is showing.
     */
    PopupWindow updatePopup = null;

    /**
     * Static, so it outlives instances; it is written in onCreate and onDestroy and read through
     * getCurrentActivity.
     */
    private static Activity currentActivity;

    /**
     * Each receiver and the handler get this activity at construction time. networkReceiver stays
     * null until registerReceivers creates it, and both registerReceivers and unregisterReceivers
     * rely on that.
     */
    public NewsListActivity() {
        adLoader = new e(this, new NewsAdListener(this));
        loginReceiver = new LoginReceiver(this);
        networkReceiver = null;
        removeDislikeReceiver = new RemoveDislikeReceiver(this);
        clearRedDotReceiver = new ClearRedDotReceiver(this);
        cacheLoadReceiver = new CacheLoadReceiver(this);
        handler = new NewsListHandler(this);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news);
        Intent intent = getIntent();
        if(intent != null) {
            boolean from_notificaiton = intent.getBooleanExtra("is_from_notifation", false);
            if (from_notificaiton) {
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
            if(intent.getExtras()!=null){
                // Bundle.getBoolean returns false when the key is absent, so extras without
                // isFirst set the flag to false.
                GlobalFlags.isFirst = intent.getExtras().getBoolean("isFirst");
            }
        }

        // A new session is created on every onCreate and onNewIntent; onResume reads its session
        // id for stats reporting.
        newsController = NewsManager.getInstance().createSession((short)
                NewsApplication.appFlavor, AppInfoProvider.getAppInfo());
        initViews();
        // The root-view setup runs only while AppConfig reports init as not done, and the flag is
        // set right after, so later creations skip it.
        if (!AppConfig.isInitDone()) {
            setupRootView();
            AppConfig.setInitDone(true);
        }

        checkSaveMode();
        new UserInfoLoader().load(1);
        registerReceivers();
        statManager = StatManager.getInstance();
        adLoader.a(appId);
    }

    /**
     * Does nothing when offline. Save mode 0 opens the save dialog, mode 2 shows a toast, and any
     * other value does nothing.
     */
    final void checkSaveMode() {
        //由于没网不确定是否弹框，因此只有有网的情况下进行判断
        if (NetworkChecker.isNetworkAvailable()) {
            //如果还没有弹框，又没有选择省流量模式，则提示用户选择。
            if (AppConfig.getSaveMode() == 0) {
                showSaveDialog();
            } else if (AppConfig.getSaveMode() == 2) {
                //省流量模式给用户提示一下
                Toast.makeText(this, "已自动为你切换到省流量模式", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示省流量弹框
     */
    private void showSaveDialog() {
        // The dialog is built and shown only once per activity instance; after that saveDialog is
        // non-null and later calls return without showing it again.
        if (saveDialog == null) {
            saveDialog = new SaveDialogBuilder(this).setPositiveButton("保存", new SaveDialogConfirmListener(this))
                    .setNegativeButton("取消", new SaveDialogCancelListener(this)).create();
            // Touches outside don't dismiss it, so the user has to pick one of the two buttons.
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupRootView() {
        // Below API 11 nothing happens, so rootView is not assigned and no delayed init runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            rootView = findViewById(R.id.root_view);
            Handler h = new Handler();
            // The same handler is passed to the runnable with the activity; created here on the
            // main thread, it runs the runnable there 500 ms later.
            h.postDelayed(new DelayedInitRunnable(this, h), 500);
        }
    }

    /**
     * 显示首次使用引导界面之后，移除该Fragment
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeFragment() {
        // Commits a removal of fragment when it is set; does nothing below API 11 or when fragment
        // is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (fragment != null) {
                getFragmentManager().beginTransaction()
                        .remove(fragment).commit();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            boolean from_notificaiton = intent.getBooleanExtra("is_from_notifation", false);
            if (from_notificaiton) {
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        }
        // Repeats the onCreate setup for the new intent, but skips the first-run root setup, the
        // save-mode check and the adLoader call. initViews appends another content view to
        // root_view each time.
        newsController = NewsManager.getInstance().createSession((short) NewsApplication.appFlavor, AppInfoProvider.getAppInfo());
        initViews();
        new UserInfoLoader().load(1);
        // registerReceivers replaces the network receiver but registers the other four receivers
        // again.
        registerReceivers();

        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with i.b(this) in onPause.
        i.a(this);
        // Reports the current user id with this activity's session id, so newsController must
        // already be set, which onCreate does.
        NewsManager.getInstance().getStatsReporter().
                report(NewsManager.getInstance().getUserId(), newsController.getSessionId());
        checkUpdate();

        CrashLog.log("------->onResume");
        if (contentView != null) {
            contentView.onResumeView();
        }
        // Refreshes the head icon on each resume, so a URL stored since the last resume is picked
        // up.
        loadUserHead();
    }

    /**
     * 加载用户头像
     */
    final void loadUserHead() {
        // contentView must already be inflated by initViews, since its userHeadIcon is used
        // without a null check.
        String headUrl = AppConfig.getUserHeadUrl();
        if (!TextUtils.isEmpty(headUrl)) {
            // With a stored URL, the user_head_icon drawable goes to three option setters, and the
            // URL, icon view and options are passed to g_2.a().a; with no URL that drawable is set
            // on the icon directly.
            d_2 options = new f_2()
                    .a(R.drawable.user_head_icon).c(R.drawable.user_head_icon)
                    .d(R.drawable.user_head_icon).b(true).c(true).d();
            g_2.a().a(headUrl, contentView.userHeadIcon, options);
        } else {
            contentView.userHeadIcon.setImageResource(R.drawable.user_head_icon);
        }
    }

    @Override
    protected void onDestroy() {
        currentActivity = this;
        // The receivers registered in onCreate and onNewIntent are removed here; a receiver left
        // registered would keep this destroyed activity reachable.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        i.b(this);
        if (contentView != null) {
            contentView.onPauseView();
        }
    }

    /**
     * Requires root_view to be a ViewGroup in the current layout. Each call inflates a new
     * knews_layout, appends it to root_view and points contentView at it.
     */
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv);
        ViewGroup rootView = (ViewGroup) findViewById(R.id.root_view);
        contentView = (KNewsContentPagerView) View.inflate(this, R.layout.knews_layout, null);
        rootView.addView(contentView);
        contentView.setBaseUrl("local://news/");
        ViewAnimHelper.apply(this, contentView, 1);
    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        //监听网络连接变化
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistering the old network receiver first keeps only one registered when this runs
        // again from onNewIntent.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        networkReceiver = new NetworkReceiver(this);
        registerReceiver(networkReceiver, intentFilter);

        //监听登录
        IntentFilter intentFilterLogin = new IntentFilter("com.news.newssdk.activity.login_action");
        // The action strings must match the senders' actions exactly, since IntentFilter matches
        // on the full string.
        registerReceiver(loginReceiver, intentFilterLogin);

        //监听缓存数据加载完成
        IntentFilter intentFilterCacheLoad = new IntentFilter("com.news.newssdk.activity.cache_load_complete_action");
        registerReceiver(cacheLoadReceiver, intentFilterCacheLoad);

        //监听移除我不喜欢
        IntentFilter intentFilterRemoveDislike = new IntentFilter("com.news.newssdk.activity.remove_dislike_action");
        registerReceiver(removeDislikeReceiver, intentFilterRemoveDislike);

        //监听清除登录图标红色重力点
        IntentFilter intentFilterClearRedDot = new IntentFilter("com.news.newssdk.activity.clear_login_head_red_dot_action");
        registerReceiver(clearRedDotReceiver, intentFilterClearRedDot);
    }

    /**
     * Passes url on to the content view as a rank type; contentView must be non-null.
     */
    final void loadUrl(String url) {
        contentView.updateRankType(url);
    }

    /**
     * 注销所有广播；
     */
    private void unregisterReceivers() {
        // networkReceiver is null until the first registerReceivers call; the other four receivers
        // are set in the constructor.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        if (cacheLoadReceiver != null) {
            unregisterReceiver(cacheLoadReceiver);
        }
        if (removeDislikeReceiver != null) {
            unregisterReceiver(removeDislikeReceiver);
        }
        if (clearRedDotReceiver != null) {
            unregisterReceiver(clearRedDotReceiver);
        }
    }

    /**
     * Prompts only when the stored latest version code is above the installed one and the activity
     * is not finishing.
     */
    private void checkUpdate() {
        int currentVersion = AppConfig.getLatestVersionCode();
        int appVersion = AppVersionUtil.getVersionCode(getApplicationContext());
        if (!isFinishing() && appVersion < currentVersion) {
            //是否之前已弹出升级更新框
            long lastPopupTime = AppConfig.getLastPopupTime();
            long currentPopupTime = System.currentTimeMillis();
            // popupDelay is the earliest time for a non-forced prompt. For example, a last popup
            // at 1,000,000 ms gives 173,800,000 ms, so a check at 173,799,999 ms goes on only if
            // the update is forced.
            long popupDelay = lastPopupTime + CACHE_DURATION_MS;
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (AppConfig.isForceUpdate() || currentPopupTime >= popupDelay) {
                //如果强制更新或上次弹框时间超过48小时，则弹框
                NewsManager.getInstance().getStatsReporter().reportEvent((byte) 0, 0, (byte) 1, (byte) 0, (byte) 0);
                // Message 4 or 1 is posted to handler with a 1 s delay. With no package, being
                // online sends 4, and being offline sends 1 only once the 48 h gap has passed, so
                // a forced update while offline within that gap posts nothing.
                if (!ImageUtils.isAppInstalled()) {
                    //如果未下载更新包
                    if (NetworkChecker.isNetworkConnected(this)) {
                        //如果联网，则下载更新包
                        handler.sendEmptyMessageDelayed(4, 1000);
                    } else if (currentPopupTime >= popupDelay) {
                        //无网络时，超过弹框间隔则弹框
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    //更新包已下载，直接弹框
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showUpdatePopup(Context activity, View view) {
        // Returns without doing anything when a popup is already showing or the activity is
        // finishing.
        if ((updatePopup == null || !updatePopup.isShowing()) && !isFinishing()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
            View share_popup = inflater.inflate(R.layout.app_update_activity, null, true);
            // Full-screen and focusable (last argument true), so it takes input, and touches
            // outside it are disabled.
            updatePopup = new PopupWindow(share_popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            updatePopup.setOutsideTouchable(false);
            updatePopup.setTouchable(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ScrollView svContainer = (ScrollView) share_popup.findViewById(R.id.sv);
                svContainer.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            TextView msgTV = (TextView) share_popup.findViewById(R.id.app_msg);
            Button updateBtn = (Button) share_popup.findViewById(R.id.app_update);
            TextView cancelBtn = (TextView) share_popup.findViewById(R.id.app_cancel);
            cancelBtn.setText(Html.fromHtml("<font color=#787b7e><u>" + "下次再说" + "</u></font>"));
            CrashLog.log("--->弹出升级窗口");
            // Each '|' in the stored message becomes a line break; for example "a|b" shows on two
            // lines.
            msgTV.setText(AppConfig.getUpdateMessage().replace("|", "\n"));
            // The button text depends on ImageUtils.isAppInstalled(), the same check that
            // checkUpdate uses.
            if (ImageUtils.isAppInstalled()) {
                updateBtn.setText("立即安装");
            } else {
                updateBtn.setText("立即下载");
            }
            updateBtn.setOnClickListener(new UpdateClickListener(this));
            cancelBtn.setOnClickListener(new CancelClickListener(this));
            // view only supplies the window to attach to; the popup is centered vertically.
            updatePopup.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        long currentBackPressTime = System.currentTimeMillis();
        // Example: a press at 10,000 ms stores that time. A press at 12,500 ms (2,500 < 3,000)
        // exits, while one at 13,000 ms shows the toast again and restarts the window. The first
        // press after launch always shows the toast, because lastBackPressTime starts at 0.
        if (currentBackPressTime - lastBackPressTime < EXIT_INTERVAL_MS) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentBackPressTime;
        }
    }
}
