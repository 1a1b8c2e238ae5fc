package com.alterel.base.crash;

/**
 * Sends the reports still pending each time the app comes back to the foreground.
 */
public class ForegroundCallback {
    private final MyCrashHandler handler;

    public ForegroundCallback(MyCrashHandler handler) {
        this.handler = handler;
    }

    public void onForeground() {
        new ReportTask(handler).execute(new Void[0]);
    }
}
