/*
 * Handles the small font button: it saves "small" in AppPrefs and marks this button selected while
 * clearing the medium and big buttons.
 */
package com.drarivik.news.ui.activity;

import android.view.View;
import android.widget.Button;

import unnamed.AppPrefs;

class FontSmallClickListener implements View.OnClickListener {
    final ActivityUser activity;
    final Button smallButton;
    final Button mediumButton;
    final Button bigButton;

    /**
     * The parameters are the small, medium and big buttons in that order, matching
     * updateFontSizeSelection.
     */
    FontSmallClickListener(ActivityUser activity, Button button1, Button button2, Button button3) {
        this.activity = activity;
        this.smallButton = button1;
        this.mediumButton = button2;
        this.bigButton = button3;
    }

    @Override
    public void onClick(View view) {
        // The stored "small" is what initHook checks to preselect this button on the next visit.
        AppPrefs.setFontSize(activity, "small");
        ActivityUser.updateFontSizeSelection(smallButton, mediumButton, bigButton, 0);
    }
}
