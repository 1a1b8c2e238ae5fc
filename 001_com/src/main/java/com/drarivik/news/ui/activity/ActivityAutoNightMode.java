/*
 * A prompt screen that asks whether to turn on automatic night mode. As soon as it is created it
 * records that the prompt has been shown, and then it waits for one of two text views. Cancel
 * reports the choice and goes back. The confirm view reports the choice, sets result code 11, and
 * when the checkbox is ticked it stores the auto night mode preference and refreshes the update
 * state before finishing. The day and night styles it returns are applied by ActivityBase before
 * the layout is inflated.
 */
package com.drarivik.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarivik.news.R;

import unnamed.AppPrefs;
import unnamed.StatsReporter;
import unnamed.UpdateChecker;

public class ActivityAutoNightMode extends ActivityBase implements View.OnClickListener {

    private CheckBox nightModeCheckBox;
    private TextView cancelView;
    private TextView logoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_night_mode);
        applyTheme();
        initHook();

        // The prompted flag is stored on every creation, even if the user then leaves without
        // pressing either button.
        AppPrefs.setAutoNightModePrompted(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getDayThemeRes() {
        return R.style.ThemeActivityAutoNightMode_Day;
    }


    @Override
    protected int getNightThemeRes() {
        return R.style.ThemeActivityAutoNightMode_Night;
    }

    @Override
    public void onClick(View v) {
        // The second report value encodes both the button and the checkbox: cancel sends 2 when
        // checked and 4 when not, and confirm sends 1 when checked and 3 when not.
        if (cancelView.getId() == v.getId()) {
            StatsReporter.reportDialog(this, 3, nightModeCheckBox.isChecked() ? 2 : 4);
            onBackPressed();
        } else if (logoutView.getId() == v.getId()) {
            StatsReporter.reportDialog(this, 3, nightModeCheckBox.isChecked() ? 1 : 3);
            // Result 11 is set on confirm whether or not the box is ticked; only the preference
            // write depends on the checkbox.
            setResult(11);
            if (nightModeCheckBox.isChecked()) {
                AppPrefs.setAutoNightMode(this, true);
                UpdateChecker.refreshUpdateState(this);
            }
            finish();
        }
    }


    private void applyTheme() {
    }

    /**
     * Must run after setContentView, because the lookups need the inflated layout, and onClick
     * relies on all three views being non-null.
     */
    private void initHook() {
        nightModeCheckBox = (CheckBox)findViewById(R.id.CheckBox_AutoNightMode);
        cancelView = (TextView)findViewById(R.id.TextView_Cancel);
        logoutView = (TextView)findViewById(R.id.TextView_Logout);
        cancelView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }


    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ActivityAutoNightMode.class);
        return intent;
    }


}
