/*
 * Lets the user turn scheduled night mode on or off and pick its start and stop times, all stored
 * through AppPrefs. The night-mode state at opening is remembered. On back, if the schedule is
 * off, any change to night mode is reverted. If the schedule is on and the state changed, result 2
 * is returned instead of RESULT_CANCELED. A single TimePickerPopup serves both times, and a flag
 * string tells onTimeSet which hour and minute pair to write. After each change, updateUi redraws
 * the switch and the time rows from the stored preferences.
 */
package com.drarivik.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.news.R;
import com.drarivik.news.widget.ViewUtils;

import unnamed.AppPrefs;
import unnamed.StatsReporter;
import unnamed.TimePickerPopup;
import unnamed.UpdateChecker;

public class ActivityNightSetting extends ActivityBase implements View.OnClickListener, TimePickerPopup.OnTimeSetListener {
    private View stopTimeLayout;
    private TimePickerPopup timePopup;
    private View startTimeLayout;
    private TextView stopTimeText;
    private TextView startTimeText;
    private ImageView switchImage;
    /**
     * Captured in onCreate before initHook, because initHook dims the switch from it and
     * onBackPressed compares against it.
     */
    private boolean nightModeOnOpen = false;

    @Override
    protected int getDayThemeRes() {
        return R.style.ThemeNightSetting_Day;
    }
    
    @Override
    protected int getNightThemeRes() {
        return R.style.ThemeNightSetting_Night;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_setting);
        
        nightModeOnOpen = AppPrefs.isNightMode(this);
        applyTheme();
        initHook();
    }
    
    @Override
    public void onBackPressed() {
        // Example: the screen opens in day mode with the schedule on, and changing the times moves
        // the app into night mode; the states differ, so the caller gets 2. With the schedule off,
        // the same difference is reverted instead, and the caller gets RESULT_CANCELED.
        int resultCode = RESULT_CANCELED;
        if(AppPrefs.isAutoNightMode(this)){
            if(nightModeOnOpen != AppPrefs.isNightMode(this)){
                // night mode changed while the schedule is on
                resultCode = 2;
            }
        }else{
            if(nightModeOnOpen != AppPrefs.isNightMode(this)){
                AppPrefs.setNightMode(this, nightModeOnOpen);
            }
        }
        
        setResult(resultCode);
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.night_auto_button:
                // The click flips the stored schedule flag. Only turning it on calls
                // UpdateChecker.refreshUpdateState. The click is reported under 4 with "1" for on
                // and "0" for off.
                if(AppPrefs.isAutoNightMode(this)){
                    AppPrefs.setAutoNightMode(this, false);
                    updateUi(false);
                    StatsReporter.reportAppClick(this, 4, "0");
                }else{
                    AppPrefs.setAutoNightMode(this, true);
                    updateUi(true);
                    UpdateChecker.refreshUpdateState(this);
                    StatsReporter.reportAppClick(this, 4, "1");
                }
                break;
            
            case R.id.night_start_time:
                // The popup is created on first use and kept, so both time rows share one instance
                // and one listener.
                if(timePopup == null){
                    timePopup = new TimePickerPopup(this);
                    timePopup.setOnTimeSetListener(this);
                }
                timePopup.setTime(AppPrefs.getStartHour(this), AppPrefs.getStartMinute(this));
                // The flag travels with the popup and comes back in onTimeSet to say which pair of
                // preferences to write.
                timePopup.setFlag("start_time");
                timePopup.showAtLocation(startTimeLayout, Gravity.NO_GRAVITY, 0, 0);
                break;
            
            case R.id.night_stop_time:
                if(timePopup == null){
                    timePopup = new TimePickerPopup(this);
                    timePopup.setOnTimeSetListener(this);
                }
                timePopup.setTime(AppPrefs.getStopHour(this), AppPrefs.getStopMinute(this));
                timePopup.setFlag("stop_time");
                timePopup.showAtLocation(stopTimeLayout, Gravity.NO_GRAVITY, 0, 0);                
                break;
        }
    }
    
    @Override
    public void onTimeSet(int hour, int minute, String FLAG) {
        // Any flag other than "start_time" is treated as the stop time.
        if ("start_time".equals(FLAG)) {
            AppPrefs.setStartHour(this, hour);
            AppPrefs.setStartMinute(this, minute);
        } else {
            AppPrefs.setStopHour(this, hour);
            AppPrefs.setStopMinute(this, minute);
        }
        
        // After a time changes, the UI is redrawn from the preferences. The state is refreshed
        // only while the schedule is on, so that the new window can take effect.
        if(AppPrefs.isAutoNightMode(this)){
            updateUi(true);
            UpdateChecker.refreshUpdateState(this);
        }else{
            updateUi(false);
        }
    }
    
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ActivityNightSetting.class);
        return intent;
    }
    
    private void applyTheme() {
        toolbar = (Toolbar) findViewById(R.id.nightToolbar);
        // The title comes from a fixed string rather than a string resource.
        toolbar.setTitle("夜间模式");
        setStatusBarPadding();
        setSupportActionBar(toolbar);
    }
    
    private void initHook() {
        switchImage = (ImageView) ViewUtils.findView(this, R.id.night_auto_button);
        startTimeLayout = findViewById(R.id.night_start_time);
        stopTimeLayout = findViewById(R.id.night_stop_time);
        startTimeText = (TextView) ViewUtils.findView(this, R.id.night_start_time_text);
        stopTimeText = (TextView) ViewUtils.findView(this, R.id.night_stop_time_text);

        switchImage.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        stopTimeLayout.setOnClickListener(this);
        
        if(nightModeOnOpen){
            // The int form of setAlpha takes 0 to 255, so 154 is about 60% opacity; the switch is
            // dimmed only when the screen opened in night mode.
            switchImage.setAlpha(154);
        }
        
        updateUi(AppPrefs.isAutoNightMode(this));
    }
    
    private void updateUi(boolean on){
        if(on){
            switchImage.setImageResource(R.mipmap.ic_switch_on);
            // %02d pads to two digits, for example hour 7 and minute 5 show as "07 : 05".
            startTimeText.setText(String.format("%02d : %02d", AppPrefs.getStartHour(this), AppPrefs.getStartMinute(this)));
            stopTimeText.setText(String.format("%02d : %02d", AppPrefs.getStopHour(this), AppPrefs.getStopMinute(this)));
            startTimeLayout.setVisibility(View.VISIBLE);
            stopTimeLayout.setVisibility(View.VISIBLE);
        }else{
            switchImage.setImageResource(R.mipmap.ic_switch_off);
            // GONE removes the rows from layout. Their texts are not refreshed while off; they are
            // rewritten when the schedule is turned on.
            startTimeLayout.setVisibility(View.GONE);
            stopTimeLayout.setVisibility(View.GONE);
        }
    }
}
