package com.alterel.base.crash;

import android.os.AsyncTask;

/**
 * Sends the pending crash reports off the main thread; debuggable builds send none.
 */
public class ReportTask extends AsyncTask<Void, Void, Void> {
    private final MyCrashHandler handler;

    public ReportTask(MyCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!handler.isDebuggable()) {
            CrashReportService.sendPending();
        }
        return null;
    }
}
