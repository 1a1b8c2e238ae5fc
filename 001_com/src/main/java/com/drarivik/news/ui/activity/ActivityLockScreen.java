/*
 * Shows a pushed news item over the lock screen and wakes the display. readIntentData stores the
 * launching intent's extras (title, text, image URLs, news id, type and push id) and builds an
 * ONews from them. initViews then picks the small-image or big-image layout and binds it. The user
 * leaves through a close button, a scroll state reported to onScrollStateChanged, or a finished
 * scroll reported to onScrollEnd, which opens the news detail screen; each path reports an action
 * for pushId and finishes. onNewIntent repeats the same steps, so a later push refreshes the page
 * already on screen.
 */
package com.drarivik.news.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.R;
import com.drarivik.news.util.AppLogger;
import com.drarivik.news.widget.sliding.LockScreenScrollLinearLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.PushController;
import unnamed.ScenarioUtils;

/**
 * 锁屏消息页面
 */
public class ActivityLockScreen extends Activity implements OnClickListener,
		LockScreenScrollLinearLayout.ScrollHandleLogicListener {
	// 标题
	String title;
	// 内容
	String content;
	// 小图片
	String smallImageUrl;
	// 大图片
	String bigImageUrl;

	/**
	 * Set by setupWindowFlags and reused by showOverKeyguard to add the dismiss flag.
	 */
	Window window;
	TextView titleView;
	TextView contentView;
	ImageView iconView;
	LockScreenScrollLinearLayout scrollLayout;
	LinearLayout smallLayout;
	LinearLayout bigLayout;
	LinearLayout closeLayout;
	LinearLayout smallContainer;
    /**
     * Built from the intent extras in readIntentData and passed to the detail screen; stays null
     * when the intent has no extras.
     */
    ONews newsItem;
    /**
     * Parsed from the extra_type string; 0 when that extra is missing or not an integer.
     */
    long newsType;
	String pushId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flags are added before setContentView, so the page can appear above the keyguard and
		// turn the screen on from the start.
		setupWindowFlags();
		new ScreenWakeThread(this).start();
		
		setContentView(R.layout.lockscreen_push);
		// Must run before initViews, which chooses the layout from smallImageUrl and binds the
		// title and content read here.
		readIntentData(getIntent());
		
		// Both containers are looked up once here; initViews only toggles their visibility, so
		// onNewIntent can switch between the two variants.
		smallLayout =  (LinearLayout) findViewById(R.id.small_lock_screen_view);
		bigLayout = (LinearLayout) findViewById(R.id.big_lock_screen_view);

	    initViews();
	}

	private void initViews() {
		// A non-empty small image URL selects the compact layout; otherwise the big layout is
		// used, even when bigImageUrl is empty too.
		if (!TextUtils.isEmpty(smallImageUrl)) {
			smallLayout.setVisibility(View.VISIBLE);
			bigLayout.setVisibility(View.GONE);
			
			scrollLayout = (LockScreenScrollLinearLayout) findViewById(R.id.small_lock_screen_scrollview);
			closeLayout = (LinearLayout) findViewById(R.id.small_lock_screen_close);
			iconView = (ImageView) findViewById(R.id.iv_icon);
			titleView = (TextView) findViewById(R.id.tv_title);
			contentView = (TextView) findViewById(R.id.tv_content);
			smallContainer = (LinearLayout) findViewById(R.id.small_lock_screen_view);
			
			// An alpha of 100 out of 255 leaves the compact card's background partly transparent.
			smallContainer.getBackground().setAlpha(100);
		} else {
			smallLayout.setVisibility(View.GONE);
			bigLayout.setVisibility(View.VISIBLE);
			
			iconView = (ImageView) findViewById(R.id.big_lock_screen_big_image);
            scrollLayout = (LockScreenScrollLinearLayout) findViewById(R.id.big_lock_screen_scrollview);
            closeLayout = (LinearLayout) findViewById(R.id.big_lock_screen_close);
            titleView = (TextView) findViewById(R.id.big_lock_screen_title);
            contentView = (TextView) findViewById(R.id.big_lock_screen_desc);
		}
            
		closeLayout.setOnClickListener(this);
		int windowWidth = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		scrollLayout.setOnScrollHandleLogicListener(this);
		// The scroll range is set to the full display width in pixels, for example 1080 on a
		// display 1080 pixels wide.
		scrollLayout.scrollRange = windowWidth;

		titleView.setText(title);
		contentView.setText(content);

		AppLogger.debug("ActivityLockScreen", "smallImageUrl==" + smallImageUrl);
		AppLogger.debug("ActivityLockScreen", "bigImageUrl==" + bigImageUrl);
		
        // The launcher icon is set directly only when neither URL is present; with a small URL,
        // the loader falls back to that icon for an empty URI or a failed load.
        if (TextUtils.isEmpty(smallImageUrl)) {
			if (TextUtils.isEmpty(bigImageUrl)) {
				iconView.setImageResource(R.drawable.ic_launcher);
			} 
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(
					R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
					.cacheInMemory(true).build();
			ImageLoader.getInstance().displayImage(smallImageUrl, iconView, options);
		}
        
        if (!TextUtils.isEmpty(bigImageUrl)) {
        	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(bigImageUrl, iconView, options);
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.big_lock_screen_close:
		case R.id.small_lock_screen_close:
			closeAndReport();
			break;
		}
	}

	@Override
	public void onScrollStateChanged(int resultCode) {
		// State 0 does nothing; states 1 and 2 both report action 3 and finish, the same as the
		// close button.
		switch (resultCode) {
		case 0:

			break;
		case 1:
			// 上报
			PushController.getInstance().reportAction(this, pushId, 3, 100);
			finish();
			break;
		case 2:
			// 上报

			PushController.getInstance().reportAction(this, pushId, 3, 100);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A finished scroll dismisses the keyguard when it is not secure, reports action 2, opens the
	 * news in ActivityNewsDetail with the type narrowed to a byte, and then closes this page.
	 */
	@Override
	public void onScrollEnd() {
		// 解锁,显示内容
		showOverKeyguard();

		// 上报
		PushController.getInstance().reportAction(this, pushId, 2, 100);
		// 应用内打开
		ActivityNewsDetail.start(ActivityLockScreen.this, (byte) newsType,
                ScenarioUtils.defaultScenario((int) newsType),
                newsItem, 2, 0);
		
		finish();
	}

	/**
	 * 读取Intent数据
	 */
	private void readIntentData(Intent intent) {

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// 标题
			title = bundle.getString("extra_title");
			// 内容
			content = bundle.getString("extra_content");
			// 小图
			smallImageUrl = bundle
					.getString("extra_small_image_url");
			// 大图
			bigImageUrl = bundle
					.getString("extra_big_image_url");

            String url = bundle.getString("extra_url_string");
            String id = bundle.getString("extra_id");
            String strType = bundle.getString("extra_type");
            long type = 0L;
            try {
                // A null or non-numeric extra_type makes valueOf throw; the exception is swallowed
                // and the type stays 0.
                type = Integer.valueOf(strType).intValue();
            } catch (Exception ex) {
            }

            newsItem = new ONews();
            newsItem.contentid(id);
            newsItem.title(title);
            newsItem.url(url);
            newsType = type;

			// Runs for every intent that carries extras, so each new push delivered through
			// onNewIntent vibrates and plays a sound again.
			vibrateAndNotify();
			pushId = bundle.getString("extra_push_id");
		}
	}

	private void setupWindowFlags() {
        window = getWindow();
        window.addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The flags are re-added and the views rebound, so a new push replaces the one on screen
		// in place.
		setupWindowFlags();
		
		readIntentData(intent);

		initViews();
	}
	
	/**
	 * 覆盖锁屏显示
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showOverKeyguard() {
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// 没有安全锁时解除锁屏
        if (!keyguardManager.isKeyguardSecure()) {
            // With a secure lock this flag is not added, so the keyguard stays and the user must
            // unlock it.
            window.addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
	}

	/**
	 * 震动和通知
	 */
	private void vibrateAndNotify() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 1000 ms.
		vibrator.vibrate(1000L);

        // The notification carries only the default-sound flag; reusing id 0 makes each call
        // replace the previous one.
        Notification notification = new Notification();
        notification.defaults |= Notification.DEFAULT_SOUND;
		NotificationManager nm = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		nm.notify(0, notification);
	}

	/**
	 * 关闭并上报
	 */
	private void closeAndReport() {
		// Action 3 is the same code that scroll states 1 and 2 report.
		PushController.getInstance().reportAction(this, pushId, 3, 100);
		finish();
	}

}
