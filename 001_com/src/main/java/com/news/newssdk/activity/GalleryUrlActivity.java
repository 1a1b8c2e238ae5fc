/*
 * A full-screen image gallery for a news item. The image list, start position, news id and channel
 * id arrive as string extras. The URLs go to the pager's adapter, and the pager opens at the given
 * position, with a "current/total" counter, a back view and a save button. When the screen stops,
 * it reports the viewing time and two action counters for the news item, and raises
 * LocalNewsDetailActivity.currentPage to the second counter when that is larger.
 */
package com.news.newssdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.drarivik.news.R;
import com.news.service.NewsManager;
import com.news.service.NewsReporter;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

public class GalleryUrlActivity extends Activity {
	public static final String EXTRA_IMAGES = "FLAG_IMGS";
	public static final String EXTRA_POS = "FLAG_POS";
    public static final String EXTRA_NEWS_ID = "FLAG_NEWS_ID";
    public static final String EXTRA_C_ID = "FLAG_C_ID";
	
	private GalleryViewPager viewPager;
	int position;
	List imageUrls = new ArrayList();
	private Button numButton;
	private Button saveButton;
	
	private View backView;
	
	private int newsId;
	private int channelId;
	/**
	 * Seconds since the epoch, set only in onCreate, so every onStop measures from creation.
	 */
	private long startTime;
	private long duration;
	int actionOneCount;
	int actionTwoCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery_main);
		
		this.parseExtras(this.getIntent());
		
		this.backView = findViewById(R.id.img_back);
		this.backView.setOnClickListener(new GalleryBackClickListener(this));
		this.numButton = (Button)findViewById(R.id.btn_num);
		this.updateCounter();
		this.saveButton = (Button)findViewById(R.id.btn_save);
		this.saveButton.setOnClickListener(new GallerySaveClickListener(this));

		com.ru.truba.touchgallery.GalleryWidget.d adapter = new com.ru.truba.touchgallery.GalleryWidget.d(this, imageUrls);
		adapter.a(new GalleryCallback(this));

		viewPager = (GalleryViewPager) findViewById(R.id.viewer);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		this.startTime = System.currentTimeMillis() / 1000L;
	}
	
	final void updateCounter(){
		if(this.imageUrls != null && this.imageUrls.size() > 0){
			// position is zero-based, so position 2 of 5 images shows "3/5"; with an empty list
			// the counter text is left unset.
			this.numButton.setText((this.position + 1) +"/" + this.imageUrls.size());
		}
	}

	private void parseExtras(Intent intent){
		try {
			// All three numbers sit in one try, so the first missing or non-numeric extra ends it
			// and leaves that field and the rest at 0.
			this.position = Integer.parseInt(intent.getStringExtra(EXTRA_POS));
			this.newsId = Integer.parseInt(intent.getStringExtra(EXTRA_NEWS_ID));
			this.channelId = Integer.parseInt(intent.getStringExtra(EXTRA_C_ID));
		} catch (Exception e) {
		}
		
		try {
			// URLs are joined by ';', so "a.jpg;b.jpg" gives two entries; a missing extra throws,
			// and the catch leaves an empty list.
			String[] strUrls = intent.getStringExtra(EXTRA_IMAGES).split(";");
			if (strUrls != null && strUrls.length > 0) {
				this.imageUrls = new ArrayList();
				for (int i = 0; i < strUrls.length; i++) {
					this.imageUrls.add(strUrls[i]);
				}
			}
		} catch (Exception e) {
			this.imageUrls = new ArrayList();
		}
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        NewsReporter reporter = NewsManager.getInstance().getReporter();
	    
		// Whole seconds, later narrowed to short in the reports, just as the channel id is
		// narrowed to byte.
		this.duration = (System.currentTimeMillis() / 1000) - this.startTime;
		// The same news id, channel and duration are sent twice: once with action 1 and
		// actionOneCount, once with action 2 and actionTwoCount.
		reporter.report(this.newsId, (byte) this.channelId, (short) this.duration, (byte) 1, this.actionOneCount+"");
		reporter.report(this.newsId, (byte) this.channelId, (short) this.duration, (byte) 2, this.actionTwoCount+"");
		// Only raises the shared static page counter and never lowers it.
		if(this.actionTwoCount > LocalNewsDetailActivity.currentPage){
		    LocalNewsDetailActivity.currentPage = this.actionTwoCount;
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
