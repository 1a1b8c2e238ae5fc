/*
 * Stand-in for the maker's analytics SDK: one reporting session. start() takes the environment
 * (common fields, settings, storage), sends again the reports kept from an earlier run; events
 * and active reports go to the report host through ReportSender, and the app's listeners
 * (ReportEventCallback, ReportActiveCallback, ReportPlainCallback) hand failures back here, where
 * events and plain reports are kept for the next session.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class ReportSession {

    /** Debug log of the session; set when the environment enables debugging. */
    interface Logger {
        void log(String tag, String msg);
    }

    /** Told when a failed report has been dealt with. */
    interface CompletionCallback {
        void onComplete();
    }

    Logger logger;
    StringCallback debugCallback;
    CompletionCallback completionCallback;

    private String commonParams;
    private InfocCore.InfocConfigProvider config;
    private ReportStorage storage;

    public boolean start(EnvProvider env, StringCallback callback) {
        Context context = env.getContext();
        if (context == null) {
            return false;
        }
        commonParams = env.getBaseUrl();
        config = env.getLogger();
        storage = env.getReporter();
        debugCallback = callback;
        if (Boolean.TRUE.equals(env.isEnabled())) {
            logger = new Logger() {
                @Override
                public void log(String tag, String msg) {
                    Log.d(tag, msg);
                }
            };
        }
        // Reports kept by an earlier session are sent again first.
        final List<String[]> kept = storage.takeAll(config.getCacheDirName());
        if (!kept.isEmpty()) {
            new Thread("ReportSession") {
                @Override
                public void run() {
                    for (String[] r : kept) {
                        ReportSender.send("c/" + r[0], commonParams + "&" + r[1],
                                new ReportResult(ReportResult.TYPE_REPORT, r[0], r[1]), new ReportPlainCallback(ReportSession.this));
                    }
                }
            }.start();
        }
        return true;
    }

    public boolean sendEvent(String table, String data) {
        ReportSender.send("c/" + table, commonParams + "&" + data,
                new ReportResult(ReportResult.TYPE_EVENT, table, data), new ReportEventCallback(this));
        return true;
    }

    public boolean sendEvent(int value, int number, String table) {
        return sendEvent(table, "value=" + value + "&number=" + number);
    }

    public boolean reportActive(int number) {
        String data = "number=" + number;
        ReportSender.send("a", commonParams + "&" + data,
                new ReportResult(ReportResult.TYPE_ACTIVE, "", data), new ReportActiveCallback(this));
        return true;
    }

    void handleResponse(long status, byte[] data) {
        if (logger != null) {
            logger.log("KSupport", "response " + status + " " + new String(data));
        }
    }

    void handleEventFailure(ReportResult result) {
        storage.keep(config.getCacheDirName(), result.table, result.data);
    }

    void handleReportFailure(ReportResult result) {
        storage.keep(config.getCacheDirName(), result.table, result.data);
    }

    /** An active report is only worth its moment, so a failed one is not kept. */
    void handleActiveFailure(ReportResult result) {
    }
}
