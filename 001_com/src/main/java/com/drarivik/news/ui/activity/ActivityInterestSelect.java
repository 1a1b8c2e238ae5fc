package com.drarivik.news.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import com.drarivik.news.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsManager;
import unnamed.StatsReporter;

/**
 * The interest pick StartActivity opens on the first start: 15 cells to tap on and off, and a
 * confirm button that saves and reports the picks and opens the main screen.
 */
public class ActivityInterestSelect extends ActivityBase {

    List<InterestItem> interestItems = new ArrayList<InterestItem>();
    int[] normalImageIds = new int[15];
    int[] selectedImageIds = new int[15];

    @Override
    protected int getDayThemeRes() {
        return R.style.ThemeActivityInterestSelect_Day;
    }

    @Override
    protected int getNightThemeRes() {
        return R.style.ThemeActivityInterestSelect_Night;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_select);
        String[] titles = getResources().getStringArray(R.array.interest_titles);
        for (int i = 0; i < 15; i++) {
            normalImageIds[i] = R.drawable.interest_cell_normal;
            selectedImageIds[i] = R.drawable.interest_cell_selected;
            interestItems.add(new InterestItem(titles[i], normalImageIds[i], titles[i], false));
        }
        GridView grid = (GridView) findViewById(R.id.interest_grid);
        grid.setAdapter(new InterestAdapter(interestItems, this, normalImageIds));
        grid.setOnItemClickListener(new InterestItemClickListener(this));
        findViewById(R.id.interest_confirm).setOnClickListener(new InterestConfirmListener(this));
    }

    /** The picked interests' titles, comma separated. */
    String getSelectedInterests() {
        List<String> picked = new ArrayList<String>();
        for (InterestItem item : interestItems) {
            if (item.selected) {
                picked.add(item.title);
            }
        }
        return TextUtils.join(",", picked);
    }

    void saveInterests() {
        PrefsManager.getInstance(this).putString("interests", getSelectedInterests());
    }

    void reportInterests() {
        StatsReporter.reportAppClick(this, 6, getSelectedInterests());
    }

    /** StartActivity shows this screen only while the key is 0. */
    void markInterestSelected() {
        PrefsManager.getInstance(this).putInt("IsShowInterestScreen", 1);
    }
}
