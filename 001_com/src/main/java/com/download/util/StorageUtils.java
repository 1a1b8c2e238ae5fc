package com.download.util;

import android.os.Environment;

public class StorageUtils {

    /**
     * Check if SD card is mounted.
     * 
     * @return Mounted or not.
     */
    public static boolean isSdCardMounted() {
        // Only the fully mounted state counts; read-only mounts are reported as not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
