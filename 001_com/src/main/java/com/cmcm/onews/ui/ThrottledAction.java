package com.cmcm.onews.ui;

public class ThrottledAction {
    private long lastRunMillis = 0;
    private int minIntervalMillis = 15;

    // Runs at once when forced, otherwise only if the minimum interval has passed since the last run.
    public synchronized void requestRun(boolean force) {
        // A forced run neither checks nor updates lastRunMillis, so the next unforced call is
        // timed from the last unforced run.
        if (force) {
            onRun();
        } else if (System.currentTimeMillis() - this.lastRunMillis >= this.minIntervalMillis) {
            this.lastRunMillis = System.currentTimeMillis();
            onRun();
        }
    }

    protected void onRun() {
    }
}
