/*
 * Measures and empties the app's on-disk data. getCacheSize sums the internal files and cache
 * folders and, when external storage is available, the external cache and files folders, then
 * formats the total with FileSizeUtils. clearCache deletes the contents of the internal folders,
 * the image subfolder of the external cache and the external files folder through deleteOlderThan,
 * then clears WebView storage. Both look up the directories from the application instance on each
 * call and swallow exceptions, so callers get no error signal.
 */
package unnamed;

import android.webkit.WebStorage;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.util.DeviceInfo;

import java.io.File;

/**
 * 缓存清理的辅助类
 */
public class CacheCleaner {

    /**
     * 获取缓存的大小
     */
    public static String getCacheSize() {
        // Kept when the total is zero or an exception is thrown, so a zero total never reaches
        // formatSize, which would render it as ".00B".
        String cacheSize = "0KB";
        try {
            //内部存储
            File fileDir = NewsApplication.getInstance().getApplicationContext().getFilesDir();
            File cacheDir = NewsApplication.getInstance().getApplicationContext().getCacheDir();
            long totalSize = 0;
            totalSize += FileSizeUtils.folderSize(fileDir);
            totalSize += FileSizeUtils.folderSize(cacheDir);
            if (DeviceInfo.isSdCardMounted() || DeviceInfo.isExternalStorageAvailable()) {
                File externalCacheDir = NewsApplication.getInstance().getApplicationContext().getExternalCacheDir();
                File externalFilesDir = NewsApplication.getInstance().getApplicationContext().getExternalFilesDir(null);
                totalSize += FileSizeUtils.folderSize(externalCacheDir);
                totalSize += FileSizeUtils.folderSize(externalFilesDir);
            }
            if (totalSize > 0) {
                cacheSize = FileSizeUtils.formatSize(totalSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        try {
            long totalSize = 0;
            //内部存储
            File fileDir = NewsApplication.getInstance().getApplicationContext().getFilesDir();
            File cacheDir = NewsApplication.getInstance().getApplicationContext().getCacheDir();
            totalSize += FileSizeUtils.folderSize(fileDir);
            totalSize += FileSizeUtils.folderSize(cacheDir);
            if (DeviceInfo.isSdCardMounted() || DeviceInfo.isExternalStorageAvailable()) {
                File externalCacheDir = NewsApplication.getInstance().getApplicationContext().getExternalCacheDir();
                totalSize += FileSizeUtils.folderSize(externalCacheDir);
                File cmNews = new File(StorageUtils.getSdCardPath() + "cmnews/");
                totalSize += FileSizeUtils.folderSize(cmNews);
            }
            if (totalSize >= 0) {
                // Using the current time as the threshold removes every entry whose last-modified
                // time is earlier than this call.
                CacheCleaner.deleteOlderThan(NewsApplication.getInstance().getApplicationContext().getFilesDir(), System.currentTimeMillis());
                CacheCleaner.deleteOlderThan(NewsApplication.getInstance().getApplicationContext().getCacheDir(), System.currentTimeMillis());
                if (DeviceInfo.isSdCardMounted() || DeviceInfo.isExternalStorageAvailable()) {
                    // Only the uil-images subfolder is cleared on the external cache side, the
                    // same folder name ImageDiskCache uses under its cache root.
                    CacheCleaner.deleteOlderThan(new File(NewsApplication.getInstance().getApplicationContext().getExternalCacheDir()
                            + File.separator + "uil-images/"), System.currentTimeMillis());
                    CacheCleaner.deleteOlderThan(NewsApplication.getInstance().getApplicationContext().getExternalFilesDir(null), System.currentTimeMillis());
                }
                // Clears the data held by WebView's JavaScript storage APIs.
                WebStorage.getInstance().deleteAllData();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively deletes entries whose lastModified is below thresholdMillis and returns how many
     * deletions succeeded, counting emptied directories as well as files. Children are handled
     * before their parent is tested because File.delete fails on a non-empty directory. Example: a
     * folder with one old subfolder holding two old files gets 2 from the recursion plus 1 for the
     * subfolder, returning 3. The directory passed in is never deleted itself. A null or
     * non-directory argument returns 0, and an exception stops the loop and returns the count so
     * far.
     */
    public static int deleteOlderThan(File directory, long thresholdMillis) {
        int deletedFileCount = 0;
        if (directory != null && directory.isDirectory()) {
            try {
                for (File file : directory.listFiles()) {
                    if (file.isDirectory()) {
                        deletedFileCount += deleteOlderThan(file, thresholdMillis);
                    }
                    if (file.lastModified() < thresholdMillis) {
                        if (file.delete()) {
                            deletedFileCount++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFileCount;
    }
}
