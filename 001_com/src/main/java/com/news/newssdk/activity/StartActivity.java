package com.news.newssdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.drarivik.news.NewsApplication;
import com.drarivik.news.R;
import com.drarivik.news.magicsquare.CloudMessageHandler;
import com.drarivik.news.magicsquare.UpgradeAnalyzeService;
import com.drarivik.news.ui.activity.ActivityInterestSelect;
import com.drarivik.news.ui.activity.ActivityMain;
import com.drarivik.news.util.StringUtil;
import com.drarivik.news.widget.ViewHolders;

import unnamed.FileSizeUtils;
import unnamed.ColumnMigrator;
import unnamed.NotificationHelper;
import unnamed.PrefsManager;
import unnamed.ReportLauncher;
import unnamed.StatsReporter;
import unnamed.UpdateChecker;

public class StartActivity extends AppCompatActivity {
    private ImageView logoView;
    private Button skipButton;
    private int splashDelayMs = 1000;
    volatile boolean navigated = false;

    private Bitmap splashBitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        initSplashImage();

        Intent intent = new Intent();
        intent.setClass(StartActivity.this, UpgradeAnalyzeService.class);
        intent.putExtra("INDEX",3);
        startService(intent);

        int isFirstRun = PrefsManager.getInstance(getApplicationContext()).getInt("IsStartScreenFirstRun", 0);
        if (isFirstRun!=0 && splashDelayMs != 1000) {
            skipButton.getBackground().setAlpha(90);
            skipButton.setOnClickListener(new StartClickListener(this));
        }else {
            skipButton.setVisibility(View.GONE);
        }

        if (!NotificationHelper.isNotificationShown(this) && !NotificationHelper.isServiceRunning(this)) {
            NotificationHelper.showNotification(this, R.mipmap.ic_launcher, R.string.app_name);
            StatsReporter.reportCreateIcons(this);
        }
        //初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext());
        initServices();
        initSdks();

        /* 刷新版本更新弹框状态 */
        UpdateChecker.refreshUpdateState(this.getApplicationContext());
    }

    private void initSplashImage() {
        // first downloaded start page image wins
        String splashPath = CloudMessageHandler.getDownloadPath(NewsApplication.getInstance(), "newstart_page1");
        if (splashPath == null) {
            splashPath = CloudMessageHandler.getDownloadPath(NewsApplication.getInstance(), "newstart_page2");
            if (splashPath == null) {
                splashPath = CloudMessageHandler.getDownloadPath(NewsApplication.getInstance(), "newstart_page3");
                if (splashPath == null) {
                    splashPath = CloudMessageHandler.getDownloadPath(NewsApplication.getInstance(), "newstart_page4");
                    if (splashPath == null) {
                        splashPath = CloudMessageHandler.getDownloadPath(NewsApplication.getInstance(), "newstart_page5");
                    }
                }

            }

        }

        skipButton = (Button) ViewHolders.findView(this, R.id.id_btn_skip);
        if (FileSizeUtils.fileExists(splashPath)) {
            logoView = (ImageView) ViewHolders.findView(this, R.id.start_iv_logo);
            splashBitmap = BitmapFactory.decodeFile(splashPath);
            logoView.setImageBitmap(splashBitmap);
            splashDelayMs = 2000;
        } else {
            if(FileSizeUtils.fileExists(splashPath)){
                try {
                    FileSizeUtils.deleteFile(splashPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            logoView = (ImageView) ViewHolders.findView(this, R.id.start_iv_logo);
        }
    }

    private void initServices() {
        ColumnMigrator.checkAndMigrate(getApplicationContext());
        scheduleAutoEnter();
    }

    final void enterMainScreen() {
        final PrefsManager prefsManager = PrefsManager.getInstance(getApplicationContext());
        final boolean isShowInterestScreen = prefsManager.getInt("IsShowInterestScreen", 0) != 0;
        if (!isShowInterestScreen) {
            Intent intent = new Intent();
            intent.setClass(StartActivity.this, ActivityInterestSelect.class);
            startActivity(intent);
        } else {
            if (StringUtil.containsText(getIntent().getDataString(), "电池医生")) {
                ActivityMain.start(StartActivity.this, 3, true);
            } else {
                ActivityMain.start(StartActivity.this, 0, true);
            }
        }
        prefsManager.putInt("IsStartScreenFirstRun", 1);
    }

    private void scheduleAutoEnter() {
        new Handler().postDelayed(new DelayedEnterTask(this), (long) splashDelayMs);
    }

    private void initSdks() {
        Context context = this.getApplicationContext();
        StatsReporter.reportActSession(context);
        ReportLauncher.startReportService(context, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(splashBitmap != null && !splashBitmap.isRecycled()){
            splashBitmap.recycle();
            splashBitmap = null;
        }
        System.gc();
    }
}
