/*
 * Login screen that reads the caller's to_from value, reports the entry, and starts social
 * authorization through SocialLoginManager when the required app package is installed; otherwise
 * it shows a toast and closes. Tapping the root background closes the screen with a slide-out
 * animation, and sendLoginResult broadcasts the outcome with to_from inside this app before
 * closing.
 */
package com.drarivik.news.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarivik.news.R;
import com.drarivik.news.util.AppLogger;
import com.news.newssdk.version.AppInstallChecker;

import unnamed.SocialLoginManager;
import unnamed.StatsReporter;

public class ActivityLogin extends Activity implements OnClickListener{

	SocialLoginManager shareHelper;
	int fromType = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        
        initViews();
        readBundleData();
        shareHelper = SocialLoginManager.getInstance(this);
    }

	private void initViews() {
		// Forces the window to fill the screen, so root_layout covers it and catches taps outside
		// the login row.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		LinearLayout wxLayout = (LinearLayout) findViewById(R.id.wx_layout);
		rootLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_layout:
			closeWithAnimation();
			break;
		case R.id.wx_layout:
			shareToWeixin(this);
			break;
		default:
			break;
		}
	}
    
	private void readBundleData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// getInt yields 0 when the key is absent, which matches the field's default.
			fromType = bundle.getInt("to_from");
			AppLogger.log("ActivityLogin", "getBundleData toFrom="+fromType);
			// Reports the entry source.
			StatsReporter.reportLogin(this, fromType, 0);
		}
	}
	
	private void closeWithAnimation() {
		finish();
		// Called after finish to replace the exit transition: no enter animation, and a slide to
		// the right on exit.
		overridePendingTransition(0, R.anim.slide_right_out);
	}
	
	public void shareToWeixin(final Context context) {
		// shareHelper is assigned at the end of onCreate, so this must only run after onCreate has
		// completed.
		if (AppInstallChecker.isInstalled(this, "com.tencent.mm")) {
			shareHelper.init(this);
	        shareHelper.authorize(
	        		context,
                    new ShareCallback(this,context));
		} else {
			Toast.makeText(this, "亲 赶紧去下载一个微信吧!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	void sendLoginResult(int toFrom, boolean result){
		Intent intent = new Intent("com.news.newssdk.activity.login_action");
		// Limiting the broadcast to this package keeps other apps from receiving the login result.
		intent.setPackage(getPackageName());
		Bundle bundle = new Bundle();
		bundle.putInt("to_from", toFrom);
		bundle.putBoolean("login_result", result);
		intent.putExtras(bundle);
		sendBroadcast(intent);
		closeWithAnimation();
	}
	
	/**
	 * Builds the launch intent whose to_from extra readBundleData reads back.
	 */
	public static Intent newIntent(Context context, int toFrom) {
		Intent intent = new Intent();
		intent.putExtra("to_from", toFrom);
		intent.setClass(context, ActivityLogin.class);
		return intent;
	}
}
