/*
 * A settings screen for offline news caching. It shows an auto-cache switch tied to AppConfig, a
 * button that starts an immediate offline download, and a list with one on/off row per cache item
 * type. onCreate builds the views, then opens a news session and loads it with a
 * CacheLoadCallback. The same session is loaded again with an OfflineDownloadListener when a
 * download is started.
 */
package com.news.newssdk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.news.R;
import com.news.config.AppConfig;
import com.news.newssdk.app.NewsApplication;
import com.news.newssdk.ui.ViewAnimHelper;
import com.news.newssdk.ui.model.CacheItemType;
import com.news.service.AppInfoProvider;
import com.news.service.NewsManager;
import com.news.service.NewsSession;
import com.news.util.NetworkChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheSettingActivity extends BaseActivity2 implements View.OnClickListener {

	
	View titleBackLayout;
	View autoCacheSwitchLayout;
	ImageView autoCacheSwitchIcon;
	View nowCacheLayout;
	LinearLayout listLayout;
	
	/**
	 * Created in onCreate and reused by startOfflineDownload for the download load.
	 */
	NewsSession cacheManager;
	View titleView;
	TextView titleTextView;
	ImageView iconView;
	
	boolean autoCacheEnabled;
	/**
	 * itemTypes holds CacheItemType entries and itemSwitchViews the matching switch ImageViews,
	 * both indexed by row position; both start empty.
	 */
	List itemTypes = new ArrayList();
	List itemSwitchViews = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cache_setting);
		
		this.initViews();
		this.cacheManager = NewsManager.getInstance().createSession((short) NewsApplication.appFlavor,
				AppInfoProvider.getInfo());
		this.cacheManager.load(NewsManager.getInstance().getNewsStore(), new CacheLoadCallback(this));
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        com.baidu.b.i.a(this);
    }
	
	@Override
	protected void onPause() {
	    super.onPause();
	    com.baidu.b.i.b(this);
	}
	
	private void initViews() {
		ViewAnimHelper.init(this, (LinearLayout) this.findViewById(R.id.root_setting_cache_layout),
				1);

		this.titleBackLayout = this.findViewById(R.id.titleBackLayout);
		this.autoCacheSwitchLayout = this.findViewById(R.id.layout_auto_cache_switch);
		this.autoCacheSwitchIcon = (ImageView) this.findViewById(R.id.iv_auto_cache_switch);
		this.nowCacheLayout = this.findViewById(R.id.layout_now_cache);
		this.listLayout = (LinearLayout) this.findViewById(R.id.layout_list);

		this.titleBackLayout.setOnClickListener(this);
		this.autoCacheSwitchLayout.setOnClickListener(this);
		this.listLayout.setOnClickListener(this);
		this.nowCacheLayout.setOnClickListener(this);

		// The icon mirrors the stored setting at start, and onClick keeps the two in step on every
		// toggle.
		if (AppConfig.isAutoCacheEnabled()) {
			this.autoCacheSwitchIcon
					.setBackgroundResource(R.drawable.setting_push_on);
		} else {
			this.autoCacheSwitchIcon
					.setBackgroundResource(R.drawable.setting_push_off);
		}
	}

	/**
	 * Inflates one row per item type, showing its name and an on or off switch icon chosen by
	 * isEnabled.
	 */
	final void populateCacheList() {
		int index = 0;
		Iterator iter = itemTypes.iterator();
		while(iter.hasNext()){
			CacheItemType item = (CacheItemType) iter.next();
			View view = LayoutInflater.from(this).inflate(R.layout.cache_setting_item, null, false);
			((TextView) view.findViewById(R.id.txt_type_name)).setText(item.getName());
			ImageView switchView = (ImageView) view.findViewById(R.id.iv_type_switch);
			if(item.isEnabled()){
				switchView.setBackgroundResource(R.drawable.setting_push_on);
			}else{
				switchView.setBackgroundResource(R.drawable.setting_push_off);
			}
			// The row's tag equals its position, which is also where its switch view goes in
			// itemSwitchViews, so a clicked row can be matched to both lists; the third type, for
			// example, gets tag 2 and switch index 2.
			view.setTag(index);
			itemSwitchViews.add(index, switchView);
			view.setOnClickListener(new CacheItemClickListener(this));
			// Rows are appended, so a second call adds another set without removing the earlier
			// rows.
			listLayout.addView(view);
			index++;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBackLayout:
			this.finish();
			// Closes with no enter animation and slide_right_out as the exit animation.
			this.overridePendingTransition(0, R.anim.slide_right_out);
			break;
		case R.id.layout_auto_cache_switch:
			// Reads the stored value rather than a field, flips it, and sets the icon to match.
			if (AppConfig.isAutoCacheEnabled()) {
				this.autoCacheSwitchIcon
						.setBackgroundResource(R.drawable.setting_push_off);
				AppConfig.setAutoCacheEnabled(false);
			} else {
				this.autoCacheSwitchIcon
						.setBackgroundResource(R.drawable.setting_push_on);
				AppConfig.setAutoCacheEnabled(true);
			}
			break;
		case R.id.layout_now_cache:
			// Without a network connection the click does nothing and shows no message.
			if(NetworkChecker.isNetworkAvailable(this)){
				Toast.makeText(this, "开始离线下载", Toast.LENGTH_SHORT).show();
				this.startOfflineDownload();
			}
			break;
		// Clicks on the list container itself land here and are ignored.
		default:
			break;
		}
	}
	
	private void startOfflineDownload(){
		OfflineDownloadCallback callback = new OfflineDownloadCallback(this);
		// The OfflineDownloadListener wraps the callback and is handed to a new load on the
		// existing session.
		this.cacheManager.load(NewsManager.getInstance().getNewsStore(), new OfflineDownloadListener(this, callback));
	}
}
