/*
 * Shows one switch for the save mode stored in AppConfig, plus a back button. The switch icon
 * shows whether the mode is 2, and each click on the switch flips the stored value between 2 and
 * 1.
 */
package com.news.newssdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cmcm.adsdk.e;
import com.drarivik.news.R;
import com.news.config.AppConfig;
import com.news.session.NewsSession;

public class SaveSettingActivity extends BaseActivity2 implements View.OnClickListener {

	View saveSwitchLayout;
	View titleBackLayout;
	ImageView saveSwitchIcon;
	NewsSession newsController;
	e adLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_setting);
		initViews();
		adLoader = new e(this, new SaveSettingAdListener(this));
		adLoader.a("YOUR_SETTING_AD_POSITION_ID");
	}

	private void initViews() {
		saveSwitchLayout = findViewById(R.id.layout_save_mode_switch);
		titleBackLayout = findViewById(R.id.titleBackLayout);
		saveSwitchIcon = (ImageView)findViewById(R.id.iv_save_mode_switch);
		saveSwitchLayout.setOnClickListener(this);
		titleBackLayout.setOnClickListener(this);
		// Mode 2 shows the on icon; modes 0 and 1 both show the off icon.
		boolean isModeOff = AppConfig.getSaveMode() == 2;
		if (isModeOff) {
			saveSwitchIcon.setBackgroundResource(R.drawable.setting_push_on);
		} else {
			saveSwitchIcon.setBackgroundResource(R.drawable.setting_push_off);
		}
	}

	@Override
	public void onClick(View v) {
		// adLoader.a runs on every click, before the switch, whichever view was tapped.
		adLoader.a("YOUR_SETTING_AD_POSITION_ID");
		switch (v.getId()) {
		case R.id.titleBackLayout:
			finish();
			overridePendingTransition(0,R.anim.slide_right_out);
			break;
		case R.id.layout_save_mode_switch:
			// Mode 2 becomes 1; any other value, including 0, becomes 2.
			boolean isModeOff = AppConfig.getSaveMode() == 2;
			if(isModeOff){
				saveSwitchIcon.setBackgroundResource(R.drawable.setting_push_off);
				AppConfig.setSaveMode(1);

			}else{
				saveSwitchIcon.setBackgroundResource(R.drawable.setting_push_on);
				AppConfig.setSaveMode(2);
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
