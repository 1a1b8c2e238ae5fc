/*
 * Works out which of the app's processes is running and checks for running services.
 * getProcessName reads the process name once from /proc/self/cmdline, falls back to the
 * application info, and caches the result in a static field. detectProcessType classifies the
 * process by name suffix into main, crash-feedback or report flags, which the getters return.
 * Until detectProcessType runs, the getters report a main process.
 */
package com.drarivik.news.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.drarivik.news.NewsApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class ProcessUtil {
    public static String CRASH_FEEDBACK_SUFFIX = ":crash.feedback";
    public static String REPORT_SUFFIX = ":report";

    private static String processName = null;
    private static Thread mainThread = null;

    private static boolean mainProcessFlag = true;
    private static boolean crashFeedbackProcessFlag = false;
    private static boolean reportProcessFlag = false;

    /**
     * Only the first line of cmdline is read. trim removes leading and trailing characters up to
     * U+0020, which include the NUL separators of cmdline. An empty or unreadable result falls
     * back to the processName declared in the application info.
     */
    public static String getProcessName() {
        if (processName == null) {
            File file = new File("/proc/self/cmdline");
            if (file.exists() && !file.isDirectory()) {
                BufferedReader bf = null;
                try {
                    bf = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    processName = bf.readLine();
                    if (!TextUtils.isEmpty(processName)) {
                        processName = processName.trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bf != null) {
                        try {
                            bf.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(processName)) {
                processName = NewsApplication.getInstance().getApplicationInfo().processName;
            }
        }
        return processName;
    }

    /**
     * Records the calling thread as mainThread, so it is meant to be called from the thread that
     * should be stored. The crash-feedback suffix is tested before the report suffix, and a name
     * with neither counts as the main process. If the name is empty, all flags keep their previous
     * values.
     */
    public static void detectProcessType() {
        mainThread = Thread.currentThread();
        if (!TextUtils.isEmpty(getProcessName())) {
            mainProcessFlag = false;
            crashFeedbackProcessFlag = false;
            reportProcessFlag = false;
            if (processName.contains(CRASH_FEEDBACK_SUFFIX)) {
                crashFeedbackProcessFlag = true;
            } else if (processName.contains(REPORT_SUFFIX)) {
                reportProcessFlag = true;
            } else {
                mainProcessFlag = true;
            }
        }
    }

    public static boolean isMainProcess() {
        return mainProcessFlag;
    }


    public static boolean isReportProcess() {
        return reportProcessFlag;
    }

    /**
     * Upper bound passed to getRunningServices, so only that many running services are examined.
     */
    private static int maxRunningServices = 48;

    /**
     * Compares the full class name of each running service with className. Returns false for an
     * empty name, a missing context or ActivityManager, or no match.
     */
    public static boolean isServiceRunning(String className) {
        Context context = NewsApplication.getInstance().getApplicationContext();
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> runningServiceList = manager.getRunningServices(maxRunningServices);
        for (Iterator<ActivityManager.RunningServiceInfo> iterator = runningServiceList.iterator(); iterator.hasNext();) {
            ActivityManager.RunningServiceInfo runningServiceInfo = iterator.next();
            if (className.equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
