/*
 * Works out where a URL's image lives on disk. The constructor picks a cache root, on external
 * storage when the SD card is mounted and writable and internal otherwise, and creates the
 * uil-images folder under it. getFilePath joins that folder with a name from FileNameGenerator.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.util.AppInfoUtil;
import com.drarivik.news.util.DeviceInfo;

import java.io.File;

public class ImageDiskCache {
    private static final String TAG = ImageDiskCache.class.getSimpleName();
    private static final String packageName = AppInfoUtil.getPackageName(NewsApplication.getInstance().getApplicationContext());
    /**
     * Static, so every constructor call overwrites the root for all instances.
     */
    private static String cacheRoot = "";
    public int generatorType = FileNameGenerator.GeneratorType.DefaultFileNameGenerator.getValue();
    /**
     * Nothing in this class changes it, so getFilePath always appends ".tmp".
     */
    private boolean useTempFile = true;

    @SuppressLint("SdCardPath")
    public ImageDiskCache(Context context, int generatorType) {
        this.generatorType = generatorType;
        if (DeviceInfo.isSdCardMounted() && DeviceInfo.isSdCardWritable()) {
            if (context == null) {
                cacheRoot = "/sdcard/Android/data/" + packageName + "/cache/";
            } else {
                try {
                    // getExternalCacheDir can return null, and the resulting exception falls back
                    // to the fixed /sdcard path.
                    cacheRoot = context.getExternalCacheDir().getPath() + File.separator;
                } catch (Exception e) {
                    cacheRoot = "/sdcard/Android/data/" + packageName + "/cache/";
                }
            }
        } else {
            if (context == null) {
                cacheRoot = "/data/data/" + packageName + "/cache/";
            } else {
                cacheRoot = context.getCacheDir().getPath() + File.separator;
            }
        }
        File file = new File(cacheRoot + "uil-images/");
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * 根据URL获取图片在磁盘缓存中的文件路径
     * */
    public String getFilePath(String url) {
        if (useTempFile) {
            // Example: type 1 and a key whose hashCode is 42 give cacheRoot + "uil-images/42.tmp".
            return cacheRoot + "uil-images/" + FileNameGenerator.generateFileName(url, generatorType) + ".tmp";
        } else {
            return cacheRoot + "uil-images/" + FileNameGenerator.generateFileName(url, generatorType);
        }
    }

}
