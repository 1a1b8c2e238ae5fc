/*
 * Debug screen with four radio tabs, each of which swaps a new FontSettingsFragment into the
 * container and passes the tab's style number, 1 to 4, as the "from" argument. onCreate shows
 * style 2 before any tab is touched, and onCheckedChanged maps each tab id to its style, ignoring
 * ids outside the four.
 */
package com.cmcm.onews.ui.debug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import unnamed.FontSettingsFragment;
import unnamed.ResourceIds2.LayoutIds;
import unnamed.ResourceIds2.ViewIds;

public class NewsDebugDetailStyleActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private Fragment currentFragment;
    /**
     * Holds only the latest transaction; each showFragment call begins a new one.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.onews__debug_detail_style);
        initViews();
        // Style 2 is the one onCheckedChanged maps to the normal tab.
        showFragment(2);
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        tabGroup = (RadioGroup) findViewById(ViewIds.detail_rgroup_tab);
        tabGroup.setOnCheckedChangeListener(this);
        findViewById(ViewIds.setting_back).setOnClickListener(new DetailStyleBackListener(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == ViewIds.tab_samll) {
            showFragment(1);
        } else if (checkedId == ViewIds.tab_normal) {
            showFragment(2);
        } else if (checkedId == ViewIds.tab_large) {
            showFragment(3);
        } else if (checkedId == ViewIds.tab_x_large) {
            showFragment(4);
        }
    }

    /**
     * Every case builds the same fragment class, and only the "from" argument differs: tapping the
     * large tab, for example, passes 3.
     */
    private void showFragment(int style) {
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (style) {
            case 1:
                currentFragment = new FontSettingsFragment();
                break;
            case 2:
                currentFragment = new FontSettingsFragment();
                break;
            case 3:
                currentFragment = new FontSettingsFragment();
                break;
            case 4:
                currentFragment = new FontSettingsFragment();
                break;
        }
        // replace removes whatever fragment the container held, so only one style fragment is
        // shown at a time.
        fragmentTransaction.replace(ViewIds.conter_layout, currentFragment);
        Bundle bundle = new Bundle();
        bundle.putInt("from", style);
        // The arguments are attached before commit, while the new fragment is not yet added, so it
        // can read "from" once it is created.
        currentFragment.setArguments(bundle);
        fragmentTransaction.commit();
    }
}
