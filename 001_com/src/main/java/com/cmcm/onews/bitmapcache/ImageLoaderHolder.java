/*
 * Lazily builds one shared Volley request queue and ImageLoader, backed by a 100 MB disk cache and
 * an in-memory bitmap LRU cache. init must be called before the first getInstance, because the
 * constructor reads the static context for cache directories, memory class and the user agent.
 * Loads made on the main thread go straight to the ImageLoader. Loads from other threads are
 * posted to the main looper through DeferredLoad, because Volley's ImageLoader must be called on
 * the main thread.
 */
package com.cmcm.onews.bitmapcache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.HashSet;

import com.android.volley.RequestQueue;

public class ImageLoaderHolder {
    private static Context appContext;
    private static ImageLoaderHolder instance = null;
    private static int cacheSize = 0;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    private Handler mainHandler;
    private ImageLoader.ImageListener defaultListener = new EmptyImageListener(this);

    public static ImageLoaderHolder getInstance() {
        // Double-checked creation takes the class lock only while instance is still null.
        if (instance == null) {
            synchronized (ImageLoaderHolder.class) {
                if (instance == null) {
                    instance = new ImageLoaderHolder();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        appContext = context;
    }

    private ImageLoaderHolder() {
        initialize(appContext);
    }

    private synchronized void initialize(Context context) {
        File file;
        String iconCacheDirectory = BitmapCacheDirs.getIconCacheDirectory();
        if (!TextUtils.isEmpty(iconCacheDirectory)) {
            file = new File(iconCacheDirectory);
        } else {
            file = getDiskCacheDir(context);
            // With no usable directory, initialize returns early and leaves imageLoader null, so
            // getImageLoader throws later.
            if (file == null) {
                return;
            }
        }
        // The user agent defaults to "volley/0"; with package info it becomes package/versionCode,
        // such as "pkg/42". Only HttpClientStack, below API 9, uses it.
        String str = "volley/0";
        try {
            String packageName = context.getPackageName();
            str = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        HttpStack httpStack = Build.VERSION.SDK_INT >= 9 ? new HurlStack() : new HttpClientStack(AndroidHttpClient.newInstance(str));
        // 104857600 bytes is 100 MB of disk cache; start launches Volley's cache and network
        // dispatcher threads.
        this.requestQueue = new RequestQueue(new DiskBasedCache(file, 104857600), new BasicNetwork(httpStack));
        this.requestQueue.start();
        // One eighth of the app's memory class, in bytes
        int memoryClass = (((ActivityManager) context.getSystemService("activity")).getMemoryClass() * 1048576) / 8;
        // With a 64 MB memory class, 67108864/8 = 8388608 bytes; a preset cacheSize of 0 or above
        // that is replaced by this limit.
        cacheSize = cacheSize != 0 && cacheSize <= memoryClass ? cacheSize : memoryClass;
        this.imageLoader = new ImageLoader(this.requestQueue, new SkipAwareCache(cacheSize));
    }

    private File getDiskCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File file = new File(cacheDir.getAbsolutePath() + "/cm_image_cache/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * A key found in skipKeys is removed and its bitmap is not stored, so each entry skips exactly
     * one put.
     */
    class SkipAwareCache extends BitmapLruCache {
        HashSet<String> skipKeys;

        public SkipAwareCache(int i) {
            super(i);
            this.skipKeys = new HashSet<>();
        }

        @Override // com.android.volley.toolbox.ImageLoader.ImageCache
        public void putBitmap(String str, Bitmap bitmap) {
            if (!this.skipKeys.remove(str)) {
                super.putBitmap(str, bitmap);
            }
        }
    }

    public synchronized ImageLoader getImageLoader() {
        if (this.imageLoader == null) {
            throw new IllegalStateException("ImageLoader not initialized");
        }
        return this.imageLoader;
    }

    public synchronized void preload(String str) {
        load(str, this.defaultListener);
    }

    public synchronized void load(String str, ImageLoader.ImageListener listener) {
        // A null URL is ignored and no callback fires.
        if (str != null) {
            if (isMainThread()) {
                getImageLoader().get(str, listener);
            } else {
                // The main-looper Handler is made lazily, on the first load from another thread.
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(Looper.getMainLooper());
                }
                // The deferred request then starts on the main thread, not on the caller's.
                this.mainHandler.post(new DeferredLoad(this, str, listener));
            }
        }
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public RequestQueue getRequestQueue() {
        return this.requestQueue;
    }
}
