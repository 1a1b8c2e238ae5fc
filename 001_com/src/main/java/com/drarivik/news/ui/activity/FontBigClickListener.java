/*
 * Handles the big font button: it saves "big" in AppPrefs and marks this button selected while
 * clearing the small and medium buttons.
 */
package com.drarivik.news.ui.activity;

import android.view.View;
import android.widget.Button;

import unnamed.AppPrefs;

class FontBigClickListener implements View.OnClickListener {
    final ActivityUser activity;
    final Button smallButton;
    final Button mediumButton;
    final Button bigButton;

    /**
     * The buttons must come in small, medium, big order to match updateFontSizeSelection.
     */
    FontBigClickListener(ActivityUser activity, Button button1, Button button2, Button button3) {
        this.activity = activity;
        this.smallButton = button1;
        this.mediumButton = button2;
        this.bigButton = button3;
    }

    @Override
    public void onClick(View view) {
        // ActivityUser.initHook reads this value back to restore the selection the next time the
        // screen opens.
        AppPrefs.setFontSize(activity, "big");
        ActivityUser.updateFontSizeSelection(smallButton, mediumButton, bigButton, 2);
    }
}
