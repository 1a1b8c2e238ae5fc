package com.drarivik.news.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * The device's details for the app's requests and reports; the Android id, OS version, brand and
 * model come from unnamed.DeviceInfo.
 */
public class DeviceInfo extends unnamed.DeviceInfo {

    public static String getLanguage(Context context) {
        return getLocale(context);
    }

    public static String getMcc(Context context) {
        return getSimMcc(context);
    }

    public static String getMnc(Context context) {
        return getSimMnc(context);
    }

    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getAid(Context context) {
        return getAndroidId(context);
    }

    public static String getSerial(Context context) {
        return Build.SERIAL;
    }

    public static String getBrand() {
        return getDeviceBrand();
    }

    public static String getModel() {
        return getDeviceModel();
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isRooted() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /** Total memory in MB. */
    public static String getMemorySize(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return String.valueOf(info.totalMem / (1024 * 1024));
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageAvailable() {
        return isSdCardMounted();
    }

    public static boolean isSdCardWritable() {
        return Environment.getExternalStorageDirectory().canWrite();
    }

    /** Screen size in pixels as width*height. */
    public static String getResolution(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
