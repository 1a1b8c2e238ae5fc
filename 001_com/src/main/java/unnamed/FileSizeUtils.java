/*
 * Provides helpers for file existence, single-file deletion, recursive folder size and readable
 * size text; CacheCleaner combines folderSize and formatSize to report cache usage.
 */
package unnamed;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.util.AppInfoUtil;
import com.drarivik.news.util.AppLogger;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtils {
    private static final String TAG = FileSizeUtils.class.getSimpleName();
    /**
     * This is evaluated when the class loads, so NewsApplication.getInstance() must already return
     * the application before any method here is first used.
     */
    private static final String packageName = AppInfoUtil.getPackageName(NewsApplication.getInstance().getApplicationContext());
    private static String separator = "/";

    public static boolean fileExists(String path) {
        if (path == null || path == "") {
            return false;
        } else {
            File file = new File(path);
            boolean exist = file.exists();
            return exist;
        }
    }

    /**
     * 删除单个文件
     *
     */
    public static boolean deleteFile(String sPath) throws IOException {
        // Returns true only for an existing regular file; directories and missing paths log the
        // failure and return false.
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            AppLogger.e("delete one file >:", sPath + " is OK!");
            flag = true;
        } else {
            AppLogger.e("delete one file >:", sPath + " is Fail!");
        }
        return flag;
    }


    /**
     * Sums file lengths under the directory recursively, also adding each subdirectory's own
     * length() value; a null or non-directory argument gives 0.
     */
    public static long folderSize(File directory) {
        long sizeTotal = 0;
        if (directory != null && directory.isDirectory()) {
            File[] listFiles = directory.listFiles();
            for (File file : listFiles) {
                if (file.isFile()) {
                    sizeTotal += file.length();
                } else if (file.isDirectory()) {
                    sizeTotal += (file.length() + folderSize(file));
                }
            }
        }
        return sizeTotal;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(long size) {
        // Output always has two decimals and no forced leading zero: 512 gives "512.00B", 1536
        // gives 1536/1024 = 1.5, shown as "1.50KB", and 0 gives ".00B". The limits 1048576 and
        // 1073741824 are 1024 squared and cubed.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }
}
