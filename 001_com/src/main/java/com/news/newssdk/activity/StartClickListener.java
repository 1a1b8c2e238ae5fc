package com.news.newssdk.activity;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.navigated = true;
        activity.enterMainScreen();
        activity.finish();
    }
}
