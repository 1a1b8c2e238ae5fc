/*
 * Shows one news item full screen by hosting a single FragmentNewsDetail. Callers go through
 * start, which packs the column, scenario, news, origin and position into the intent and then
 * launches the screen in one of two ways: for a result from ActivityMain or ActivityCollection, or
 * as a new task. onCreate first looks for a fragment the framework kept across recreation. It then
 * reads the extras into fields, and after that attaches the kept fragment or builds a new one from
 * those fields. Both back paths are handed to the fragment rather than finishing the activity
 * here.
 */
package com.drarivik.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.drarivik.news.R;
import com.drarivik.news.ui.fragment.FragmentNewsDetail;

import unnamed.ReportLauncher;
import unnamed.StatsReporter;

public class ActivityNewsDetail extends ActivityBase {
	/*
	 * Intent extra keys
	 */
    private static final String PARAM_ORIGIN = "origin";
    private static final String PARAM_POSITION = "position";
    private static final String PARAM_SCENARIO = "scenario";
    private static final String PARAM_ONEWS = "onews";
    private static final String PARAM_COLUMN_ID = "column_id";
    
	/**
	 * Stays null until onCreate restores it by tag or creates it; while it is null, both back
	 * handlers do nothing of their own.
	 */
	private FragmentNewsDetail detailFragment;
	private Intent intent;

	private FragmentManager fragmentManager;

	private byte columnId;	
	private ONewsScenario scenario;
	private ONews news;
	private int origin;
	private int position;

	@Override
	protected int getDayThemeRes() {
		// Both theme callbacks set a black status bar, so the bar stays black whichever theme is
		// chosen.
		setStatusBarColor(R.color.black);
		return R.style.ThemeActivityNewsDetail_Day;
	}
	@Override
	protected int getNightThemeRes() {
		setStatusBarColor(R.color.black);
		return R.style.ThemeActivityNewsDetail_Night;
	}

	 /**
	  * A null context returns without launching anything. origin also serves as the request code.
	  * An origin outside 0 to 3, or origin 0 or 1 with a context of the wrong activity type,
	  * builds the intent but starts nothing.
	  */
	 public static void start(Context context, byte columnId, ONewsScenario scenario, ONews news, int origin, int position){
        if(context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(PARAM_COLUMN_ID, columnId);
        intent.putExtra(PARAM_SCENARIO, scenario);
        intent.putExtra(PARAM_ONEWS, news);
        intent.putExtra(PARAM_ORIGIN, origin);
        intent.putExtra(PARAM_POSITION, position);
        intent.setClass(context, ActivityNewsDetail.class);
        
        // 0: from ActivityMain, 1: from ActivityCollection, 2 and 3: started in a new task
        switch (origin){
            case 0:
                if(context instanceof ActivityMain){
                    ((ActivityMain)context).startActivityForResult(intent, origin);
                }
                break;
            case 1:
                if(context instanceof ActivityCollection){
                    ((ActivityCollection)context).startActivityForResult(intent, origin);
                }
                break;
            case 2:
            case 3:
                // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP clears the
                // activities above an instance already running in the task instead of stacking a
                // second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated activity can have a fragment under this tag. Reusing it keeps
		// reportUsageIfNeeded from adding a second copy into the same container.
		if (savedInstanceState != null) {
			try{
				detailFragment = (FragmentNewsDetail) getSupportFragmentManager().findFragmentByTag(FragmentNewsDetail.class.getSimpleName());
			}
			catch(Exception e){
				e.printStackTrace();
				detailFragment = null;
			}
		}
        statEnabled = true;
		setContentView(R.layout.activity_newsdetail);
		
		overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_left_out);
		
		applyTheme();
		// This must run after applyTheme, because it reads the extras that applyTheme stored.
		initHook();
		// This must run after applyTheme, because it uses fragmentManager and the extras that
		// applyTheme set.
		reportUsageIfNeeded();
		saveUsageTime();
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Origins 2 and 3 (launched as a new task) are reported with 2; all other origins are
        // reported with 1.
        if(2!=origin && 3!=origin){
            StatsReporter.reportActivity(this, 1);
        }else{
            StatsReporter.reportActivity(this, 2);
        }
    }
	
	private void applyTheme() {
        fragmentManager = getSupportFragmentManager();
        intent = this.getIntent();
        try{
        	if(intent != null){
	            // Missing extras give column 0, origin 0 and position 0, and leave scenario and
	            // news null. If an exception is thrown, it is printed and the fields read before
	            // it keep their values.
	            columnId = intent.getByteExtra(PARAM_COLUMN_ID, (byte) 0);
	            scenario = intent.getParcelableExtra(PARAM_SCENARIO);
	            news = (ONews) intent.getSerializableExtra(PARAM_ONEWS);
	            
	            origin = intent.getIntExtra(PARAM_ORIGIN, 0);
	            position = intent.getIntExtra(PARAM_POSITION, 0);
	        }
        }catch (Exception e) {
			e.printStackTrace();
		}
    }
	
    private void initHook() {
    }
    
    private void reportUsageIfNeeded() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A restored fragment is only attached again. A new one is added under the class's simple
        // name, which is the tag that onCreate searches for after recreation.
        if(detailFragment!=null){
            transaction.attach(detailFragment);
        }else{
        	detailFragment = FragmentNewsDetail.newInstance(columnId, scenario, news, origin);
            transaction.add(R.id.fragment_news_detail_content, detailFragment, FragmentNewsDetail.class.getSimpleName());
        }
        transaction.commit();
    }

    private FragmentNewsDetail getDetailFragment() {
        return detailFragment;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so leaving the screen is up to the fragment.
        FragmentNewsDetail detailFragment = getDetailFragment();
        if(detailFragment != null){
            detailFragment.handleBackPress();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                FragmentNewsDetail detailFragment = getDetailFragment();
                if(detailFragment != null){
                    detailFragment.exitDetail();
                    // Handled here: the normal key handling would leave the detail a second time.
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * This sends a session report and starts the report service with false, both through the
     * application context rather than this activity.
     */
    private void saveUsageTime() {
        Context appContext = this.getApplicationContext();
        StatsReporter.reportActSession(appContext);
        ReportLauncher.startReportService(appContext, false);
    }
}
