/*
 * Configures the shared Universal Image Loader instance, sizing memory from the device's per-app
 * memory class; initImageLoader must run before imageLoader is used to load images.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.drarivik.news.NewsApplication;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * ImageLoader 初始化
 * */
public class ImageLoaderInitializer {

    public static ImageLoader imageLoader = ImageLoader.getInstance();

    public static void initImageLoader() {
        // getMemoryClass is the per-app heap limit in megabytes. It is capped at 32, and a tenth
        // of it becomes memorySize. Example: a class of 64 is capped to 32, giving 1024*1024*32/10
        // = 3355443 bytes, while a class of 16 gives 1677721.
        int memClass = ((ActivityManager)  NewsApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        if (memClass > 32) {
            memClass = 32;
        }
        int memorySize = 1024 * 1024 * memClass / 10;
        // The downloader uses a 5000 ms connect timeout and the library's default read timeout.
        // The disk cache is bounded at 100 MB and 15 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder( NewsApplication.getInstance().getApplicationContext())
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPriority(3)
                .threadPoolSize(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(memorySize)
                .diskCacheFileCount(15)
                .diskCacheSize(100 * 1024 * 1024)
                .imageDownloader(new BaseImageDownloader(NewsApplication.getInstance().getApplicationContext(), 5000, BaseImageDownloader.DEFAULT_HTTP_READ_TIMEOUT))
                .build();
        imageLoader.init(config);
    }
}
