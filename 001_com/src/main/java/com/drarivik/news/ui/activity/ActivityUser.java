/*
 * Runs the user centre screen, which holds the profile header, collection, cache, feedback,
 * update, font size, notification sound and auto night rows. onCreate sets up the social login
 * manager and wires every row in initHook. onResume refreshes the header from the login state and
 * the night-mode text from AppPrefs. Taps go through the single onClick switch on view id, which
 * opens other screens or builds dialogs whose listeners are separate classes holding this
 * activity. A cache clear is posted to BackgroundExecutor, and its result comes back through
 * messageHandler; updateClickCount is sent in onDestroy.
 */
package com.drarivik.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarivik.news.R;
import com.drarivik.news.magicsquare.CloudMessageHandler;
import com.drarivik.news.util.AppInfoUtil;
import com.drarivik.news.util.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.AppPrefs;
import unnamed.CacheCleaner;
import unnamed.ConfirmDialog;
import unnamed.SocialLoginManager;
import unnamed.StatsReporter;
import unnamed.UpdateDialog;

public class ActivityUser extends ActivityBase implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    View collectionLayout;
    View cacheLayout;
    View feedbackLayout;
    /**
     * Found in initHook, and clickable only when CloudMessageHandler reports an APK update at that
     * time.
     */
    View updateLayout;
    /**
     * Made visible when an update is available; UpdateDialogListener hides it after the dialog's
     * positive button.
     */
    View updateDotView;
    /**
     * Package-private so UserHandler can set it to 0K after a cache clear.
     */
    TextView cacheTotalText;
    TextView appVersionText;
    /**
     * Counts each time the update dialog was built on this screen, whatever button was then
     * chosen.
     */
    private Integer updateClickCount = 0;

    private TextView userTitleText;
    private TextView nightModeTimeText;
    private RoundImageView headIcon;
    private ToggleButton notificationSoundToggle;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions headImageOptions;
    /**
     * Handler built with the no-argument constructor as a field initializer, so it is bound to the
     * UI thread that creates the activity; ClearCacheTask posts to it from the background.
     */
    Handler messageHandler = new UserHandler(this);

    private RelativeLayout autoNightLayout;

    private SocialLoginManager loginManager;

    @Override
    protected int getDayThemeRes() {
        return R.style.ThemeActivityUser_Day;
    }

    @Override
    protected int getNightThemeRes() {
        return R.style.ThemeActivityUser_Night;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statEnabled = true;
        this.setContentView(R.layout.activity_user);
        // The login manager must exist before onResume and onClick, which both call isLoggedIn.
        loginManager = SocialLoginManager.getInstance(this);
        loginManager.init(this);
        applyTheme();
        initHook();
        // Built before onResume first loads the head image; the default big image covers loading,
        // an empty URI and failure, and results are cached in memory and on disk.
        headImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.item_image_default_big)
                .showImageForEmptyUri(R.mipmap.item_image_default_big)
                .showImageOnFail(R.mipmap.item_image_default_big).resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the night setting screen started from onClick; if it returns code 2, that
        // code is passed to this screen's caller and this screen closes too.
        if (1 == requestCode && 2 == resultCode) {
            setResult(2);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, so a login made in ActivityLogin or a night-mode change made in
        // ActivityNightSetting shows up here.
        reportUsageIfNeeded();
        saveUsageTime();
    }

    private void applyTheme() {
        // toolbar is inherited from ActivityBase and must be assigned before setupToolbar uses it.
        toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setTitle("个人中心");
        setStatusBarPadding();
        setupToolbar(toolbar);
    }

    private void initHook() {
        RelativeLayout login = (RelativeLayout) findViewById(R.id.user_layout_login);
        login.setOnClickListener(this);

        headIcon = (RoundImageView) findViewById(R.id.user_head_icon);
        userTitleText = (TextView) findViewById(R.id.user_title);

        collectionLayout = findViewById(R.id.layout_collection);
        collectionLayout.setOnClickListener(this);

        cacheLayout = findViewById(R.id.layout_my_cache);
        cacheLayout.setOnClickListener(this);

        updateLayout = findViewById(R.id.layout_my_update);
        updateDotView = findViewById(R.id.iv_my_update_dot);

        // Without an update the click listener is cleared, and the dot is made INVISIBLE rather
        // than GONE, so the row keeps its layout.
        if (CloudMessageHandler.isApkUpdateAvailable(this)) {
            updateLayout.setOnClickListener(this);
            updateDotView.setVisibility(View.VISIBLE);
        } else {
            updateLayout.setOnClickListener(null);
            updateDotView.setVisibility(View.INVISIBLE);
        }

        feedbackLayout = findViewById(R.id.layout_my_feedback);
        feedbackLayout.setOnClickListener(this);

        cacheTotalText = (TextView) findViewById(R.id.user_cache_total);
        cacheTotalText.setText(CacheCleaner.getCacheSize());

        final Button fontSmallButton = (Button) findViewById(R.id.user_font_size_small);
        final Button fontMediumButton = (Button) findViewById(R.id.user_font_size_middle);
        final Button fontBigButton = (Button) findViewById(R.id.user_font_size_big);

        // A saved value other than small, medium or big leaves all three buttons unselected.
        String fontSize = AppPrefs.getFontSize(this);
        if ("small".equals(fontSize)) {
            updateFontSizeSelection(fontSmallButton, fontMediumButton, fontBigButton, 0);
        } else if ("medium".equals(fontSize)) {
            updateFontSizeSelection(fontSmallButton, fontMediumButton, fontBigButton, 1);
        } else if ("big".equals(fontSize)) {
            updateFontSizeSelection(fontSmallButton, fontMediumButton, fontBigButton, 2);
        }

        // Each listener keeps all three buttons so that its tap can clear the other two.
        fontSmallButton.setOnClickListener(new FontSmallClickListener(this, fontSmallButton, fontMediumButton, fontBigButton));
        fontMediumButton.setOnClickListener(new FontMediumClickListener(this, fontSmallButton, fontMediumButton, fontBigButton));
        fontBigButton.setOnClickListener(new FontBigClickListener(this, fontSmallButton, fontMediumButton, fontBigButton));

        appVersionText = (TextView) findViewById(R.id.user_app_new_version);
        // Shows the waiting APK's size text, or the current version name when no update is
        // available.
        if (CloudMessageHandler.isApkUpdateAvailable(this)) {
            appVersionText.setText(CloudMessageHandler.getApkSizeText(this));
        } else {
            appVersionText.setText("已是最新 V" + AppInfoUtil.getVersionName(this));
        }
        notificationSoundToggle = (ToggleButton) findViewById(R.id.ToggleButton_NotificationSound);
        // The saved state is set before the listener is attached, so restoring it writes no
        // preference and sends no report.
        notificationSoundToggle.setChecked(AppPrefs.isNotificationSoundOn(this));
        notificationSoundToggle.setOnCheckedChangeListener(this);

        autoNightLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_AutoNightMode);
        autoNightLayout.setOnClickListener(this);

        nightModeTimeText = (TextView) findViewById(R.id.TextView_NightModeTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_layout_login:
                // Signed in, a tap signs out; otherwise the login screen opens.
                if (loginManager.isLoggedIn()) {
                    loginManager.logout(this, null);
                    // The header is redrawn from isLoggedIn right after the logout call.
                    reportUsageIfNeeded();
                } else {
                    startActivity(ActivityLogin.newIntent(this, 3));
                }
                break;
            case R.id.layout_collection:
                startActivity(new Intent(this, ActivityCollection.class));
                break;
            case R.id.RelativeLayout_AutoNightMode:
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(
                        ActivityNightSetting.createIntent(this),
                        1);
                break;
            case R.id.layout_my_cache:
                // The positive button posts a background clear, and the negative button only
                // dismisses the dialog.
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(
                        ActivityUser.this);
                builder.setPositiveButton("删除", new ClearCacheDialogListener(this));
                builder.setNegativeButton("取消", new DialogDismissListener(this));
                builder.create().show();
                break;
            case R.id.layout_my_feedback:
                startActivity(new Intent(ActivityUser.this, ActivityFeedback.class));
                break;
            case R.id.layout_my_update:
                if (updateDotView != null) {
                    UpdateDialog.UpdateDialogBuilder updateDialog = new UpdateDialog.UpdateDialogBuilder(
                            ActivityUser.this);
                    // No APK path means nothing is downloaded yet, so the button offers an
                    // upgrade rather than an install.
                    updateDialog.setPositiveButton(CloudMessageHandler.getApkPath(this) == null ? "立即升级" : "立即安装", new UpdateDialogListener(this));
                    updateDialog.setNegativeButton("下次再说", new RemindLaterListener(this));
                    // Counted when the dialog is built, before the user picks download, install or
                    // later.
                    ++updateClickCount;
                    updateDialog.setSizeText(CloudMessageHandler.getApkSizeText(this));
                    updateDialog.setContent(CloudMessageHandler.getApkContent(this));
                    updateDialog.create().show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the notification sound toggle is handled; its new state is saved and reported as
        // "1" or "0".
        if (notificationSoundToggle.getId() == buttonView.getId()) {
            AppPrefs.setNotificationSoundOn(this, isChecked);
            StatsReporter.reportAppClick(this, 3,
                    isChecked ? "1" : "0");
        }
    }

    /**
     * Selects the button for f, where 0 is small, 1 is medium and 2 is big, and clears the other
     * two; for example f = 1 deselects small and big and selects medium, and any other f changes
     * nothing.
     */
    static void updateFontSizeSelection(Button fontSmallButton, Button fontMediumButton, Button fontBigButton, int f) {
        switch (f) {
            case 0:
                fontMediumButton.setSelected(false);
                fontBigButton.setSelected(false);
                fontSmallButton.setSelected(true);

                break;
            case 1:
                fontSmallButton.setSelected(false);
                fontBigButton.setSelected(false);
                fontMediumButton.setSelected(true);

                break;
            case 2:
                fontSmallButton.setSelected(false);
                fontMediumButton.setSelected(false);
                fontBigButton.setSelected(true);

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Sends updateClickCount in the homepage report before the base class tears down.
        StatsReporter.reportHomepage(this, 0, false, updateClickCount, 0);
        super.onDestroy();
    }

    /**
     * Fills the header: with the nickname and head image when logged in, otherwise with the
     * theme's placeholder icon and the login prompt; it sends nothing.
     */
    private void reportUsageIfNeeded() {
        if (loginManager.isLoggedIn()) {
            String nickname = loginManager.getNickname();
            String headImgUrl = loginManager.getHeadImgUrl();
            userTitleText.setText(nickname);
            imageLoader.displayImage(headImgUrl, headIcon, headImageOptions);
        } else {
            TypedValue typedValue = new TypedValue();
            // icoHead is resolved from the current theme, so the day and night themes each give
            // their own placeholder.
            getTheme().resolveAttribute(R.attr.icoHead, typedValue, true);
            // A pending head image load is cancelled so that a late result cannot overwrite the
            // placeholder, and the drawable is cleared so that the background shows.
            imageLoader.cancelDisplayTask(headIcon);
            headIcon.setImageDrawable(null);
            headIcon.setBackgroundResource(typedValue.resourceId);
            userTitleText.setText(getResources().getString(R.string.user_click_login));
        }
    }

    /**
     * Writes no preference: it shows the auto night start and stop times from AppPrefs, or empty
     * text when auto night mode is off.
     */
    private void saveUsageTime() {
        if (AppPrefs.isAutoNightMode(this)) {
            nightModeTimeText
                    .setText(getString(R.string.auto_night_mode_time,
                            AppPrefs.getStartHour(this), AppPrefs.getStartMinute(this),
                            AppPrefs.getStopHour(this), AppPrefs.getStopMinute(this)));
        } else {
            nightModeTimeText.setText("");
        }
    }
}
