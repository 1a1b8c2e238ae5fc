package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Process;

import com.alterel.base.crash.BaseDependence;
import com.alterel.base.crash.util.system.ConflictCommons;
import com.drarivik.news.NewsApplication;
import com.drarivik.news.util.AppInfoUtil;
import com.drarivik.news.util.ProcessUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The app's answers to the crash handler: package and version, process, activities, the files
 * dir for crash files, and the feedback/crash times kept in the app's prefs.
 */
public class CrashCallback extends BaseDependence {

    private final Context context;
    private final long appStartTime;

    public CrashCallback(Context context) {
        this.context = context;
        this.appStartTime = System.currentTimeMillis();
    }

    @Override
    public long GetAppStartTime() {
        return appStartTime;
    }

    @Override
    public int GetActivityNumber() {
        return NewsApplication.activeActivityCount;
    }

    /**
     * The class of the newest activity still alive and not finishing; "" when there is none.
     */
    @Override
    public String GetForegroundActName() {
        List<WeakReference<Activity>> stack = NewsApplication.getInstance().getActivityStack();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity.getClass().getName();
            }
        }
        return "";
    }

    @Override
    public String GetProcName() {
        return ProcessUtil.getProcessName();
    }

    @Override
    public boolean IsUIProcess() {
        return ProcessUtil.isMainProcess();
    }

    @Override
    public boolean IsServiceProcess() {
        return ProcessUtil.isReportProcess();
    }

    @Override
    public boolean isHasGmail(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void reportProbeExpToInfoC(int typeSignal, int signo, String tagSignalStack) {
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean checkRoot() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    @Override
    public boolean isMobileRoot() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /**
     * The app's databases hold the user's columns and favourites; a crash leaves them in place.
     */
    @Override
    public void clearDbFiles() {
    }

    @Override
    public String getFileSavePath() {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    @Override
    public void onFinishReport() {
    }

    @Override
    public boolean isAllowAccessNetwork(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    @Override
    public long GetLastUpdateDbTime() {
        return 0;
    }

    @Override
    public void onAppFinish() {
        for (WeakReference<Activity> ref : NewsApplication.getInstance().getActivityStack()) {
            Activity activity = ref.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * The app has no crash feedback screen: the crash goes on to the previous handler.
     */
    @Override
    public boolean onCrashFeedback(Context context, String msg, String dumpKey) {
        return false;
    }

    @Override
    public long getLastCrashFeedbackTime() {
        return PrefsManager.getInstance(context).getLong("crash_last_feedback_time", 0L);
    }

    @Override
    public void setLastCrashFeedbackTime(long time) {
        PrefsManager.getInstance(context).putLong("crash_last_feedback_time", time);
    }

    @Override
    public long getLastBugFeedTime() {
        return PrefsManager.getInstance(context).getLong("crash_last_bug_feed_time", 0L);
    }

    @Override
    public void setLastBugFeedTime(long time) {
        PrefsManager.getInstance(context).putLong("crash_last_bug_feed_time", time);
    }

    @Override
    public int getLastBugFeedCount() {
        return PrefsManager.getInstance(context).getInt("crash_last_bug_feed_count", 0);
    }

    @Override
    public void setLastBugFeedCount(int nBugNum) {
        PrefsManager.getInstance(context).putInt("crash_last_bug_feed_count", nBugNum);
    }

    @Override
    public String getCrashKey() {
        return String.valueOf(ConflictCommons.PRODUCT_ID);
    }

    @Override
    public String getLogFileName() {
        return getFileSavePath() + "crash.log";
    }

    @Override
    public String getLogTagName() {
        return context.getPackageName();
    }

    @Override
    public String getSQLiteDatabaseVersion() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            return DatabaseUtils.stringForQuery(db, "select sqlite_version()", null);
        } finally {
            db.close();
        }
    }

    @Override
    public String getVIP_Assert() {
        return "";
    }

    @Override
    public int getDataVersionInt() {
        return getVERSION_CODE();
    }

    @Override
    public int getVersionCode(Context context) {
        return AppInfoUtil.getVersionCode(context);
    }

    @Override
    public int getVERSION_CODE() {
        return getVersionCode(context);
    }

    @Override
    public void saveRecentCrashTime(long time) {
        PrefsManager.getInstance(context).putLong("crash_recent_time", time);
    }

    @Override
    public String getChannelIdString() {
        return String.valueOf(AppInfoUtil.getChannelId(context));
    }

    @Override
    public void killMyself() {
        Process.killProcess(Process.myPid());
    }

    @Override
    public String getDB_NAME_COMMON() {
        return "";
    }
}
