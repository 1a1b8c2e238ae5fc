package com.alterel.base.crash;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;

/**
 * Decides what a crash file holds beyond the trace: dex details for class-loading failures, a
 * dump of all threads when no thread can be created, and the system log when the failure came
 * from the other side of a binder call and the app may read the log.
 */
public class CrashFilter {
    private static boolean canReadLogs = false;

    public static void init(Context context) {
        canReadLogs = context.checkCallingOrSelfPermission(Manifest.permission.READ_LOGS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean needsDexInfo(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError
                    || t instanceof VerifyError) {
                return true;
            }
        }
        return false;
    }

    public static boolean isThreadDump(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof OutOfMemoryError && t.getMessage() != null
                    && t.getMessage().contains("pthread_create")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLogDump(Throwable e) {
        if (!canReadLogs) {
            return false;
        }
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof RemoteException) {
                return true;
            }
        }
        return false;
    }
}
