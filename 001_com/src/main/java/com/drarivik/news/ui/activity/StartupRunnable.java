/*
 * Shows the upgrade prompt over ActivityMain when UpgradePrompt says one is due, and otherwise
 * does nothing.
 */
package com.drarivik.news.ui.activity;

import unnamed.UpgradePrompt;

class StartupRunnable implements Runnable {
    final ActivityMain activity;

    StartupRunnable(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UpgradePrompt.shouldPromptUpgrade()) {
            UpgradePrompt.showUpgradePrompt(activity);
        }
    }
}
