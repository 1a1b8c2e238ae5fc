/*
 * Resolves and creates cache directories for images. It tries app-specific external storage first,
 * then a folder named by init under the external storage root, and falls back to a path under the
 * data directory when storage is not mounted. init must run first, because every path depends on
 * the stored context or folder name. getCacheDirectory also places a marker file in the chosen
 * directory and returns the path string or null.
 */
package com.cmcm.onews.bitmapcache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class BitmapCacheDirs {
    private static Context appContext;
    private static BitmapCacheDirs instance = null;
    private static String externalDirName;

    /**
     * The application context is kept instead of the caller's, so the static field does not hold
     * an activity.
     */
    public static void init(Context context, String str) {
        appContext = context.getApplicationContext();
        externalDirName = str;
    }

    public static String getCacheDirectory(String str, String str2) {
        String externalCacheDirectory;
        // The fallback appends str right after "/files", so str must start with a slash:
        // "/iconcache/" gives ".../files/iconcache/".
        if ("mounted".equals(Environment.getExternalStorageState())) {
            externalCacheDirectory = getExternalCacheDirectory(str);
        } else {
            externalCacheDirectory = Environment.getDataDirectory() + "/data/" + appContext.getPackageName() + "/files" + str;
        }
        // The external lookup can yield null, and then no directory is returned.
        if (TextUtils.isEmpty(externalCacheDirectory)) {
            return null;
        }
        try {
            File file = new File(externalCacheDirectory);
            // The marker file (such as .nomedia) is created when missing, whether the directory is
            // newly made or already exists.
            if (file.exists() || file.mkdirs()) {
                File file2 = new File(externalCacheDirectory, str2);
                if (!file2.exists()) {
                    file2.createNewFile();
                }
            } else {
                externalCacheDirectory = null;
            }
            // The result is null when the directory neither existed nor could be made; an
            // IOException while creating the marker also gives null.
            return externalCacheDirectory;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getIconCacheDirectory() {
        // A .nomedia marker keeps the Android media scanner from indexing the cached icons.
        return getCacheDirectory("/iconcache/", ".nomedia");
    }

    public static String getExternalCacheDirectory(String str) {
        String externalRoot = getExternalRoot();
        Log.e("project", "extsdcard==" + externalRoot);
        if (externalRoot != null) {
            String str2 = externalRoot + str;
            File file = new File(str2);
            // A regular file at the path is deleted so that a directory can take its place; delete
            // and mkdirs are checked only through the test below.
            if (!file.exists() || file.isFile()) {
                file.delete();
                file.mkdirs();
            }
            if (file.exists() && file.isDirectory()) {
                return str2;
            }
        }
        return null;
    }

    public static String getExternalRoot() {
        String str = null;
        File file = null;
        try {
            file = getExternalFilesDirectory();
        } catch (NullPointerException e) {
        }
        // Only an existing app-specific directory is used; otherwise a path under the storage root
        // is built from externalDirName.
        if (file != null && file.exists()) {
            str = file.getAbsolutePath();
        }
        try {
            if (str == null && Environment.getExternalStorageDirectory() != null) {
                str = new File(Environment.getExternalStorageDirectory(), externalDirName).getAbsolutePath();
            }
            new File(str + "/").mkdirs();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return str;
    }

    public static File getExternalFilesDirectory() {
        try {
            // Passing null asks for the app's root external files directory; the listed exceptions
            // become null.
            return appContext.getExternalFilesDir(null);
        } catch (NullPointerException | SecurityException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }
}
