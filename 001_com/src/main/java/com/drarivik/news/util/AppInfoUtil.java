/*
 * Reads facts about the installed app: its package name, version name and version code, plus two
 * numeric channel ids. The primary channel id is looked up in a fixed order: the value kept by
 * AppPrefs, then a marker entry inside the APK file, then the asset "cn". The first value found is
 * saved back through AppPrefs, so later calls skip the APK scan and the asset read. Every getter
 * swallows its failure and returns an empty string or 0 instead.
 */
package com.drarivik.news.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.AppPrefs;
import unnamed.AssetReader;

public class AppInfoUtil {
    
    public static String getPackageName(Context context) {
        String packagename = "";
        try {
            packagename = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packagename;
    }
    
    /**
     * Returns an empty string when the package info cannot be read or carries no version name.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null && pi.versionName != null && pi.versionName.length() > 0) {
                version = pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * Returns 0 if the package manager lookup throws.
     */
    public static int getVersionCode(Context context){
        int version = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * A channel that is present but not a number ends in a caught NumberFormatException and yields
     * 0. The stored string is not cleared, so every call returns 0 for it.
     */
    public static int getChannelId(Context context) {
        int channelId = 0;
        String channel = AppPrefs.getChannel(context);
        try {
            if (TextUtils.isEmpty(channel)) {
                channel = readChannelFromApk(context);
                if (TextUtils.isEmpty(channel)) {
                    channel = AssetReader.readAsset(context, "cn");
                    // Only a non-empty result is saved, so a missing asset leaves the preference
                    // empty and the lookup runs again on the next call.
                    if (!TextUtils.isEmpty(channel)) {
                        AppPrefs.saveChannel(context, channel);
                    }
                } else {
                    AppPrefs.saveChannel(context, channel);
                }
            }
            if (!TextUtils.isEmpty(channel)) {
                channelId = Integer.parseInt(channel);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return channelId;
    }
    
    /**
     * Uses the same caching as getChannelId but has only one fallback, the asset "cn2", with no
     * APK scan.
     */
    public static int getSecondaryChannelId(Context context) {
        int channelId = 0;
        String channel = AppPrefs.getSecondaryChannel(context);
        try {
            if (TextUtils.isEmpty(channel)) {
                channel = AssetReader.readAsset(context, "cn2");
                if (!TextUtils.isEmpty(channel)) {
                    AppPrefs.saveSecondaryChannel(context, channel);
                }
            }
            if (!TextUtils.isEmpty(channel)) {
                channelId = Integer.parseInt(channel);
            }
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
        return channelId;
    }  
    
    /**
     * Opens the installed APK as a zip archive and takes the name of the first entry that starts
     * with the marker prefix. The zip is closed in the finally block whether or not the scan
     * succeeds. An IOException leaves channel empty, and the split below then yields "".
     */
    private static String readChannelFromApk(Context context) {
        String channel = "";
        String APKPath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(APKPath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/kb_channel")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The channel id is the third '_'-separated part of the marker entry name
        String []channelInfo = channel.split("_");
        // For example, the entry name "META-INF/kb_channel_12" splits into "META-INF/kb",
        // "channel" and "12", giving "12". When no entry is found, splitting "" gives a single
        // element, so the result is "".
        if (channelInfo != null && channelInfo.length >= 3) {
            channel = channelInfo[2].toString();
        } else {
            channel = "";
        }
        return channel;
    }
}
