/*
 * Drives the settings screen: a push toggle, cache clearing, a link to cache settings, feedback
 * and a version row. initViews wires every row to onClick and sets the version label from the
 * installed version and AppConfig's latest version code. When that code equals 1, onCreate then
 * disables the version row and loads user info. onClick dispatches by view id and reports stats
 * for the update and contact rows.
 */
package com.news.newssdk.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.b.i;
import com.drarivik.news.R;
import com.news.config.AppConfig;
import com.news.config.UserInfoLoader;
import com.news.core.concurrent.CacheManager;
import com.news.newssdk.app.NewsApplication;
import com.news.newssdk.ui.ShareMenuHelper;
import com.news.newssdk.ui.ViewAnimHelper;
import com.news.session.AppInfoProvider;
import com.news.session.NewsManager;
import com.news.session.NewsSession;
import com.news.util.AppVersionUtil;

import java.util.List;

public class SettingActivity extends BaseActivity2 implements View.OnClickListener {
    public static final int MODE_PUSH_ON = 1;
    public static final int MODE_PUSH_OFF = 2;
    RelativeLayout updateLayout;
    TextView versionText;
    PopupWindow updatePopup = null;
    ImageView pushSwitchIcon;
    View clearCacheLayout;
    View offDownLayout;
    boolean pushEnabled;
    Handler handler = new SettingHandler(this);
    NewsSession newsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        newsController = NewsManager.getInstance().createSession((short)
                NewsApplication.appFlavor, AppInfoProvider.getAppInfo());
        // setOnClickListener in initViews also makes the row clickable, so setClickable(false) has
        // to come after initViews to take effect.
        if (AppConfig.getLatestVersionCode() == 1) {
            updateLayout.setClickable(false);
            // User info is loaded here only when the latest code is 1, with UserInfoCallback
            // holding this activity.
            new UserInfoLoader().loadWithCallback(new UserInfoCallback(this));
        }
    }

    private void initViews() {
        LinearLayout rootView = (LinearLayout) findViewById(R.id.root_setting_layout);
        LinearLayout titleBackLayout = (LinearLayout) findViewById(R.id.titleBackLayout);
        updateLayout = (RelativeLayout) findViewById(R.id.user_layout_update);
        RelativeLayout contactLayout = (RelativeLayout) findViewById(R.id.user_layout_contact);
        pushSwitchIcon = (ImageView) findViewById(R.id.iv_push_onoff);
        versionText = (TextView) findViewById(R.id.user_app_new_version);
        offDownLayout = (View) findViewById(R.id.layout_off_down);
        clearCacheLayout = findViewById(R.id.layout_clear_cache);
        updateLayout.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        pushSwitchIcon.setOnClickListener(this);
        offDownLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        ViewAnimHelper.apply(this, rootView, 1);

        // The icon state is read from AppConfig once here; onClick reads it again before toggling.
        pushEnabled = AppConfig.isPushEnabled();
        //如果推送监听处于开启状态
        if (pushEnabled) {
            pushSwitchIcon.setImageResource(R.drawable.setting_push_on);
        } else {
            pushSwitchIcon.setImageResource(R.drawable.setting_push_off);
        }

        //设置版本显示
        String versionName = AppVersionUtil.getVersionName(getApplicationContext());
        versionText.setText("V" + versionName);
        // The update row is made clickable and the label is rebuilt only when the latest version
        // code is not 1.
        if (AppConfig.getLatestVersionCode() != 1) {
            updateLayout.setClickable(true);
            updateLayout.setOnClickListener(this);
            //设置版本显示
            if (hasNewVersion()) {
                versionText.setText("V" + versionName);
            } else {
                versionText.setText(getResources().getString(R.string.user_app_new_version) + "V" + versionName);
            }
        }
    }

    /**
     * True only when the stored latest code is strictly greater, so equal codes count as up to
     * date.
     */
    final boolean hasNewVersion() {
        return AppConfig.getLatestVersionCode() > AppVersionUtil.getVersionCode(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBackLayout:
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.iv_push_onoff:
                // Reads the stored flag rather than the field, so the toggle follows AppConfig
                // even if it changed elsewhere.
                pushEnabled = AppConfig.isPushEnabled();
                togglePush(pushEnabled);
                break;
            case R.id.layout_off_down:
                Intent intent = new Intent(SettingActivity.this, CacheSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_clear_cache:
                // The toast appears before clearing starts; ClearCacheCallback is given this
                // activity for the result.
                Toast.makeText(this, "开始清除", Toast.LENGTH_SHORT).show();
                CacheManager.clear(new ClearCacheCallback(this));
                break;
            case R.id.user_layout_update:
                NewsManager.getInstance().getStatsReporter().
                        reportEvent((byte) 0, 0, (byte) 2, (byte) 0, (byte) 0);
                // An older or equal version shows the up-to-date string as a toast instead of the
                // popup.
                if (hasNewVersion()) {
                    ShareMenuHelper.show(getApplicationContext(), v, updatePopup);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.user_app_new_version), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.user_layout_contact:
                //setting进入反馈统计
                NewsManager.getInstance().getStatsReporter().reportEvent((byte) 0, 0, (byte) 0, (byte) 1, (byte) 0);
                //跳转到反馈页面
                Intent feedbackIntent = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the running-process list has an entry with this pid whose process name
     * equals the package name. It never checks the entry's importance, so any running instance of
     * this process matches.
     */
    private boolean isAppRunningForeground() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        String myPackageName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo activityManager : processes) {
            if (activityManager.pid == myPid && myPackageName.equals(activityManager.processName)) return true;
        }
        return false;
    }

    /**
     * pushEnabled is the state before the click: true turns push off and broadcasts
     * ACTION_PUSH_STOP, and false turns it on and broadcasts ACTION_PUSH_START. When
     * isAppRunningForeground is false, neither the icon nor the setting changes.
     */
    private void togglePush(boolean pushEnabled) {
        if (isAppRunningForeground()) {
            if (pushEnabled) {
                //如果推送是开启状态
                pushSwitchIcon.setImageResource(R.drawable.setting_push_off);
                AppConfig.setPushEnabled(false);
                sendBroadcast(new Intent("com.drarivik.news.push.ACTION_PUSH_STOP"));
            } else {
                //点击之前的按钮状态是off则变成开启状态
                pushSwitchIcon.setImageResource(R.drawable.setting_push_on);
                AppConfig.setPushEnabled(true);
                sendBroadcast(new Intent("com.drarivik.news.push.ACTION_PUSH_START"));
            }
        }
    }

    private void openQqGroup() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://jq.qq.com/?_wv=1027&k=YOUR_GROUP_KEY"));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with i.b(this) in onPause.
        i.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        i.b(this);
    }
}
