package com.alterel.base.crash.util.io;

import android.os.Environment;

import java.io.File;

/**
 * Finds the mounted external storage; null when none is mounted.
 */
public class StorageLocator {

    public static StorageInfo locate() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null) {
            return null;
        }
        StorageInfo info = new StorageInfo();
        info.path = dir.getParent();
        info.name = dir.getName();
        return info;
    }
}
