/*
 * A base for the app's screens. It applies the day or night theme from the stored preference,
 * registers each activity with the application, and tracks how long the app stays in the
 * foreground. onResume stamps resumeTime and cancels this instance's pending exit runnable.
 * onPause adds the elapsed span to a stored usage total and stamps the last pause time. A later
 * resume reports that total in seconds once more than 30 seconds have passed since the last pause.
 * onStart and onStop keep a shared count of started activities in NewsApplication, and when it
 * reaches zero the exit runnable is posted 30 seconds later.
 */
package com.drarivik.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.drarivik.news.NewsApplication;
import com.drarivik.news.R;
import com.drarivik.news.util.DisplayUtil;
import com.drarivik.news.util.ThemeUtil;

import unnamed.AppPrefs;
import unnamed.StatsReporter;

public abstract class ActivityBase extends AppCompatActivity {
    @SuppressWarnings("unused")
    private static final String TAG = ActivityBase.class.getSimpleName();

    /**
     * One static handler serves every instance; each instance posts and removes only its own
     * exitRunnable on it.
     */
    private static Handler handler = new Handler();
    protected Toolbar toolbar;
    protected ActionBar actionBar;
    /**
     * Subclasses set this to true in onCreate to turn on StatService page tracking in onResume and
     * onPause.
     */
    protected boolean statEnabled = false;

    /**
     * Wall-clock milliseconds of the last onResume; saveUsageTime subtracts it to get the time
     * spent in the foreground.
     */
    private long resumeTime;

    // 离开应用30秒后执行
    private Runnable exitRunnable = new CacheStatsRunnable(this);

    /**
     * 获取日间模式styleID
     * @return
     */
    protected abstract int getDayThemeRes();

    /**
     * 获取夜间模式styleId
     * @return
     */
    protected abstract int getNightThemeRes();

    /**
     * setTheme only takes effect before views are inflated, so onCreate calls this right after
     * super.onCreate and before a subclass calls setContentView.
     */
    private void applyTheme() {
        if (AppPrefs.isNightMode(this)) {
            setTheme(getNightThemeRes());
        } else {
            setTheme(getDayThemeRes());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        applyTheme();
        // 添加到active组
        NewsApplication.getInstance().addActivity(this);
        // Private, so this calls the empty method in this class; subclasses call their own private
        // methods of the same name themselves.
        initHook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (statEnabled) {
            // 百度统计
            StatService.onResume(this);
        }
        // Stamped before the usage check so the next pause measures from this resume.
        resumeTime = System.currentTimeMillis();
        reportUsageIfNeeded();
        ThemeUtil.setWindowBrightness(this, ThemeUtil.getSavedBrightness((Context)this), false);
    }

    @Override
    protected void onPause() {
        if (statEnabled) {
            StatService.onPause(this);
        }
        saveUsageTime();
        super.onPause();
        ThemeUtil.setWindowBrightness(this, ThemeUtil.getSavedBrightness((Context)this), false);
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            // 活跃界面计数
            NewsApplication.activeActivityCount++;
            int activeCount = NewsApplication.activeActivityCount;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        NewsApplication.activeActivityCount--;
        // 如果30秒内没用用到应用，则认为app被切入后台
        if (NewsApplication.activeActivityCount == 0) {
            // The app is treated as backgrounded only if no activity starts within these 30
            // seconds; a resume in between cancels the post through reportUsageIfNeeded.
            handler.postDelayed(exitRunnable, 30 * 1000);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like back, including the slide-out exit animation.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No enter animation for the screen being revealed; the closing screen slides out to the
        // right.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    private void initHook() {
    }

    /**
     * Makes the screen's toolbar its action bar.
     */
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * 设置toolbar预留状态栏空间
     */
    protected void setStatusBarPadding() {
        // Passing 0 selects the default dark primary color for the current mode.
        setStatusBarColor(0);

        // On API 19 and 20 the status bar is made translucent, so the toolbar gets a top margin
        // equal to the status bar height to avoid sitting under it. The cast requires the
        // toolbar's parent to be a LinearLayout; otherwise the exception is caught and printed.
        try {
            // 5.0以下的设备（19-21）给toolbar留出状态栏高度
            if (this.toolbar != null && Build.VERSION.SDK_INT < 21
                    && Build.VERSION.SDK_INT >= 19) {
                LinearLayout.LayoutParams style = (LinearLayout.LayoutParams) this.toolbar
                        .getLayoutParams();
                style.setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
                this.toolbar.setLayoutParams(style);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * 改变状态栏颜色
     */
    protected void setStatusBarColor(int resid) {
        // resid 0 means use the mode's default color; any other value is used as a color resource
        // id. API 21 and above colors the window's status bar directly. Below that, API 19 and 20
        // first set the translucent flag, and then SystemBarTintManager draws the tint.
        try {
            Window window = getWindow();
             
            // androidL，设置statusbar颜色
            if (Build.VERSION.SDK_INT >= 21) {
                if (AppPrefs.isNightMode(this)) {
                    if (resid == 0)
                        window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark_night));
                    else
                        window.setStatusBarColor(ContextCompat.getColor(this, resid));
                } else {
                    if (resid == 0)
                        window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark_day));
                    else
                        window.setStatusBarColor(ContextCompat.getColor(this, resid));
                }
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    WindowManager.LayoutParams winParams;
                    winParams = window.getAttributes();
                    winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    window.setAttributes(winParams);
                }
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                if (AppPrefs.isNightMode(this)) {
                    if (resid == 0)
                        tintManager.setTintResource(R.color.color_primary_dark_night);
                    else
                        tintManager.setTintResource(resid);
                } else {
                    if (resid == 0)
                        tintManager.setTintResource(R.color.color_primary_dark_day);
                    else
                        tintManager.setTintResource(resid);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 满足条件自动上报app使用时间
     */
    private void reportUsageIfNeeded() {
        if (handler != null) {
            handler.removeCallbacks(exitRunnable);
        }
        long mili = AppPrefs.getUsageTime(this);
        long lastPuaseTime = AppPrefs.getLastPauseTime(this);
        // Example: with a stored 125000 ms and the last pause 40 s ago, reportStart receives 125,
        // the total resets to 0 and the last pause time becomes now. If the last pause was only 10
        // s ago, nothing is sent and the total keeps growing.
        if (mili > 0 && (System.currentTimeMillis() - lastPuaseTime > 30 * 1000)) {
            StatsReporter.reportStart(this, (int) (mili / 1000));
            AppPrefs.setUsageTime(this, 0);
            AppPrefs.setLastPauseTime(this, System.currentTimeMillis());
        }
    }

    /**
     * 缓存app使用时间
     */
    private void saveUsageTime() {
        // Example: with a stored 5000 ms and a resume 3000 ms ago, 8000 ms is written back.
        long mili = AppPrefs.getUsageTime(this) + System.currentTimeMillis() - resumeTime;
        AppPrefs.setLastPauseTime(this, System.currentTimeMillis());
        AppPrefs.setUsageTime(this, mili);
    }
}
