/*
 * Runs the user center screen. onCreate wires the click handlers, fills in the saved nickname and
 * head image, and registers broadcast receivers. onClick then sends each row tap to another
 * activity, a cache clear, an update prompt, or the login/logout flow. Login state is read from
 * AppConfig's login token at the moment of each click, so a logged-out user who taps the header or
 * the collection row goes to LoginActivity. Receivers registered in onCreate are released in
 * onDestroy.
 */
package com.news.newssdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.drarivik.news.R;
import com.news.common.concurrent.CacheManager;
import com.news.config.AppConfig;
import com.news.config.UserInfoLoader;
import com.news.newssdk.app.NewsApplication;
import com.news.newssdk.crash.CrashLog;
import com.news.newssdk.ui.RoundImageView;
import com.news.newssdk.ui.ShareMenuHelper;
import com.news.newssdk.ui.ViewAnimHelper;
import com.news.sdk.AppInfoProvider;
import com.news.sdk.NewsManager;
import com.news.sdk.NewsSession;
import com.news.util.AppVersionUtil;

/**
 * The user center page
 */
public class UserActivity extends BaseActivity2 implements View.OnClickListener {
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_LOGGED_IN = 1;
    public static final int STATE_LOGGED_OUT = 2;

    RoundImageView headIcon;
    TextView userTitle;
    View collectionLayout;
    View offDownLayout;
    View myCacheLayout;
    View myUpdateLayout;
    View feedbackLayout;
    View saveModeLayout;
    TextView versionView;
    View updateDot;

    /**
     * Assigned at the end of onCreate, so it is still null while initViews and updateUserInfo run.
     */
    NewsSession session;
    g_2 imageLoader = g_2.a();
    d_2 headImageOptions;
    /**
     * Built when the activity object is constructed, before onCreate runs.
     */
    Handler handler = new HeadRedDotHandler(this);
    /**
     * Null until the first logout popup is shown; showLoginOutPopup replaces it on every call, and
     * the update row passes its current value, possibly null, to ShareMenuHelper.show.
     */
    PopupWindow loginOutPopup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // initViews must run before updateUserInfo, because updateUserInfo writes into userTitle
        // and headIcon and passes headImageOptions, all of which are assigned in initViews.
        initViews();
        updateUserInfo();
        registerReceivers();
        session = NewsManager.getInstance().getSession(NewsApplication.appFlavor, AppInfoProvider.getInfo());
    }

    private void initViews() {
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root_user_layout);
        // 个人信息区域
        LinearLayout userLayout = (LinearLayout) findViewById(R.id.user_layout_login);
        userLayout.setOnClickListener(this);

        headIcon = (RoundImageView) findViewById(R.id.user_head_icon);
        userTitle = (TextView) findViewById(R.id.user_title);

        // 返回按钮
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        // 我的收藏
        collectionLayout = findViewById(R.id.layout_collection);
        collectionLayout.setOnClickListener(this);

        offDownLayout = findViewById(R.id.layout_off_down);
        offDownLayout.setOnClickListener(this);

        myCacheLayout = findViewById(R.id.layout_my_cache);
        myCacheLayout.setOnClickListener(this);

        myUpdateLayout = findViewById(R.id.layout_my_update);
        myUpdateLayout.setOnClickListener(this);

        // 我的更新小红点
        updateDot = findViewById(R.id.iv_my_update_dot);
        // The dot follows the stored flag; INVISIBLE rather than GONE keeps the dot's layout
        // space, so the row does not shift when it toggles.
        boolean userUpdateVersion = AppConfig.isUpdateDotShown();
        if (userUpdateVersion) {
            updateDot.setVisibility(View.VISIBLE);
        } else {
            updateDot.setVisibility(View.INVISIBLE);
        }

        feedbackLayout = findViewById(R.id.layout_my_feedback);
        feedbackLayout.setOnClickListener(this);

        saveModeLayout = findViewById(R.id.layout_my_save_mode);
        saveModeLayout.setOnClickListener(this);

        // 版本号
        versionView = (TextView) findViewById(R.id.user_app_new_version);
        String versionName = AppVersionUtil.getVersionName(getApplicationContext());
        // For a version name of "2.1" this shows "V2.1"; the branches below may overwrite it.
        versionView.setText("V" + versionName);

        // A stored latest version code other than 1 makes the update row clickable and lets
        // hasNewVersion choose the label. A value of exactly 1 makes the row unclickable and
        // starts a UserInfoLoader load with an UpdateCheckCallback bound to this activity.
        if (AppConfig.getLatestVersionCode() != 1) {

            myUpdateLayout.setClickable(true);
            myUpdateLayout.setOnClickListener(this);

            if (hasNewVersion()) {
                String appRecentVersion = versionName;
                versionView.setText("V" + appRecentVersion);
            } else {
                // No newer version: the label becomes the user_app_new_version string followed by
                // "V" and the version name.
                versionView.setText(getResources().getString(R.string.user_app_new_version) + "V" + versionName);
            }
        } else {
            myUpdateLayout.setClickable(false);
            UserInfoLoader infoLoader = new UserInfoLoader();
            infoLoader.load(new UpdateCheckCallback(this));
        }
        ViewAnimHelper.apply(this, root, 3);

        // The user_head_icon drawable is given to three setters, the same drawable updateUserInfo
        // shows when no head URL is stored. These options must exist before updateUserInfo passes
        // them on.
        headImageOptions = new f_2().a(R.drawable.user_head_icon)
                .c(R.drawable.user_head_icon).d(R.drawable.user_head_icon).b(true).c(true).d();

    }

    @Override
    public void onClick(View v) {
        // Each case matches a listener set in initViews; any other id reaches default and does
        // nothing.
        switch (v.getId()) {
            case R.id.user_layout_login:
                handleLoginClick(v);
                break;
            case R.id.back_layout:
                finish();
                // 动画特效退出
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.layout_collection:
                // 在点击之前收藏埋点
                NewsManager.getInstance().getReporter().reportUserCenterClick((byte) 0, 0, (byte) 0, (byte) 0, (byte) 1);
                // A null or empty token means logged out, so login opens with source 2; otherwise
                // StoreActivity opens.
                if (TextUtils.isEmpty(AppConfig.getLoginToken())) {
                    startLoginActivity(2);
                } else {
                    startActivity(new Intent(this, StoreActivity.class));
                }
                break;
            case R.id.layout_off_down:
                startActivity(new Intent(this, CacheSettingActivity.class));
                break;
            case R.id.layout_my_cache:
                 Toast.makeText(this, "开始清除",
                 Toast.LENGTH_SHORT).show();
                 // The toast shows at once, while the clearing itself is handed to
                 // CacheManager.execute with a callback holding this activity.
                 CacheManager.execute(new CacheClearCallback(this));
                break;
            case R.id.layout_my_update:
                // The red dot is cleared in three places: this view, any receiver of the clear
                // action broadcast, and the stored flag, so initViews keeps it hidden on later
                // visits.
                if (updateDot != null) {
                    updateDot.setVisibility(View.INVISIBLE);
                }
                sendBroadcast(new Intent("com.news.newssdk.activity.clear_login_head_red_dot_action"));
                AppConfig.setUpdateDotShown(false);
                // 在点击之前更新埋点
                NewsManager.getInstance().getReporter().reportUserCenterClick((byte) 0, 0, (byte) 2, (byte) 0, (byte) 0);
                // A newer version opens the ShareMenuHelper menu anchored at the tapped row;
                // otherwise only a toast shows.
                if (hasNewVersion()) {
                    ShareMenuHelper.show(getApplicationContext(), v, loginOutPopup);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.user_app_new_version),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_my_feedback:
                // 在点击之前反馈埋点
                NewsManager.getInstance().getReporter().reportUserCenterClick((byte) 0, 0, (byte) 0, (byte) 1, (byte) 0);
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_save_mode:
                startActivity(new Intent(this, SaveSettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * An empty nickname shows the click-to-login prompt and logs it through CrashLog. An empty
     * head URL shows the default drawable; otherwise the URL, the headIcon view and
     * headImageOptions go to imageLoader.a.
     */
    final void updateUserInfo() {
        String nickName = AppConfig.getNickName();
        String headImgUrl = AppConfig.getHeadImageUrl();
        if (TextUtils.isEmpty(nickName)) {
            String userClickLogin = getResources().getString(R.string.user_click_login);
            userTitle.setText(userClickLogin);
            CrashLog.log("updateUserInfo nickName:" + userClickLogin);
        } else {
            userTitle.setText(nickName);
        }

        if (TextUtils.isEmpty(headImgUrl)) {
            headIcon.setImageResource(R.drawable.user_head_icon);
        } else {
            imageLoader.a(headImgUrl, headIcon, headImageOptions);
        }
    }

    /**
     * With a token present, the logout click is reported and the popup opens anchored at v;
     * without one, login opens with source 3.
     */
    private void handleLoginClick(View v) {
        if (!TextUtils.isEmpty(AppConfig.getLoginToken())) {
            // 在点击之前并且处于用户登录之后放入退出的按钮时退出埋点
            NewsManager.getInstance().getReporter().reportLoginClick((byte) 0, (byte) 1);
            showLoginOutPopup(this, v);
        } else {
            startLoginActivity(3);
        }
    }

    /**
     * Builds a new full-screen, focusable popup on every call. The background drawable together
     * with setOutsideTouchable lets touches outside the content dismiss it. The dismiss, root,
     * cancel and confirm listeners each receive this activity, and confirm also receives context.
     * The popup is shown vertically centred in v's window at offset 0,0.
     */
    public void showLoginOutPopup(Context context, View v) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.activity_login_out, null, true);
        loginOutPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        loginOutPopup.setBackgroundDrawable(new BitmapDrawable());
        loginOutPopup.setOutsideTouchable(true);
        loginOutPopup.setOnDismissListener(new PopupDismissListener(this));
        View root_layout = contentView.findViewById(R.id.root_layout);
        root_layout.setOnClickListener(new PopupRootClickListener(this));
        View cancel = contentView.findViewById(R.id.tv_login_cancel);
        cancel.setOnClickListener(new LoginCancelClickListener(this));
        View confirm = contentView.findViewById(R.id.tv_login_out);
        confirm.setOnClickListener(new LogoutClickListener(this, context));

        loginOutPopup.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * For example, a stored code of 12 against an installed code of 10 gives true, while equal
     * codes give false.
     */
    final boolean hasNewVersion() {
        return AppConfig.getLatestVersionCode() > AppVersionUtil.getVersionCode(getApplicationContext());
    }

    /**
     * A from value of 3 stays 3 in the to_from extra; any other value, including 2, becomes 2.
     */
    private void startLoginActivity(int from) {
        Intent intent = new Intent();
        if (from == 3) {
            intent.putExtra("to_from", 3);
        } else {
            intent.putExtra("to_from", 2);
        }
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Assigned at field initialisation so it exists before registerReceivers runs in onCreate;
     * this one receiver serves both the login action and the clear-dot action that the update row
     * also sends.
     */
    private BroadcastReceiver loginReceiver = new LoginStateReceiver(this);

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter("com.news.newssdk.activity.login_action");
        registerReceiver(loginReceiver, intentFilter);

        IntentFilter clearMyUpdateRedDotFilter = new IntentFilter("com.news.newssdk.activity.clear_login_head_red_dot_action");
        registerReceiver(loginReceiver, clearMyUpdateRedDotFilter);
    }

    private void unregisterReceivers() {
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate so it does not outlive the activity.
        unregisterReceivers();
    }
}
