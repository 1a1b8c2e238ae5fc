package com.news.newssdk.activity;

class DelayedEnterTask implements Runnable {
    final StartActivity activity;

    DelayedEnterTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.navigated) {
            activity.enterMainScreen();
            activity.finish();
        }
    }
}
