package com.alterel.base.crash;

import android.content.Context;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Counts the app's dex files: primary = classes*.dex in the APK, secondary = extracted multidex
 * files under code_cache/secondary-dexes, tertiary = dex files the app keeps in its private "dex"
 * dir. describe fills the counts and returns them with the APK's path and size.
 */
public class DexInfo {
    public static int primary = 0;
    public static int secondary = 0;
    public static int tertiary = 0;

    public static String describe(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        primary = 0;
        try {
            ZipFile zip = new ZipFile(apk);
            for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
                String name = en.nextElement().getName();
                if (name.startsWith("classes") && name.endsWith(".dex")) {
                    primary++;
                }
            }
            zip.close();
        } catch (Exception e) {
        }
        String dataDir = context.getApplicationInfo().dataDir;
        secondary = countFiles(new File(dataDir, "code_cache/secondary-dexes"));
        tertiary = countFiles(new File(dataDir, "app_dex"));
        return "dexinfo=" + apk + "/" + new File(apk).length() + "/" + primary + "/" + secondary + "/" + tertiary;
    }

    private static int countFiles(File dir) {
        String[] names = dir.list();
        return names != null ? names.length : 0;
    }
}
