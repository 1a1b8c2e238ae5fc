/*
 * Writes JPEG thumbnails and other byte data under a "uil-images/" folder in the app's cache
 * directory. The constructor chooses that directory: the external cache when storage is mounted,
 * otherwise the internal cache, with hard-coded paths when the context is null. packageName and
 * cacheDir are static, so every construction overwrites the values used by all instances.
 * saveBitmapAsJpeg builds a fresh ImageCache before each write. createThumbnail reads the image
 * bounds, decodes a downsampled copy, fits it and hands it to saveBitmapAsJpeg.
 */
package com.drarivik.news.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCache {
    private static final String TAG = ImageCache.class.getSimpleName();
    private static String packageName ="";
    private static String cacheDir = "";
    @SuppressLint("SdCardPath")
    public ImageCache(Context context) {
        packageName = getPackageName(context);
        if (isExternalStorageMounted() && isExternalStorageAvailable()) {
            if (context == null) {
                cacheDir = "/sdcard/Android/data/" + packageName + "/cache/";
            } else {
                File cacheFile = null;
                try {
                    cacheFile = context.getExternalCacheDir();
                    cacheDir = cacheFile.getPath() + File.separator;
                } catch (Exception e) {
                    cacheDir = "/sdcard/Android/data/" + packageName + "/cache/";
                }
            }
        } else {
            if (context == null) {
                cacheDir = "/data/data/" + packageName + "/cache/";
            } else {
                File cacheFile = context.getCacheDir();
                cacheDir = cacheFile.getPath() + File.separator;
            }
        }
        File cacheImageDir = new File(cacheDir + "uil-images/");
        if (!cacheImageDir.exists()) {
            cacheImageDir.mkdirs();
        }
    }
    /**
     * For example, a 1000x800 image with maxW 300 gives a ratio of about 3.33 and an inSampleSize
     * of 3. The target size is then 300x240, and extractThumbnail fits the decoded bitmap to it.
     * Images no wider than maxW keep scale 1. maxH is cast to int and passed as the JPEG quality
     * to saveBitmapAsJpeg.
     */
    public static String createThumbnail(final Context context, final String imagePath, float maxW, float maxH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in. The returned
        // bitmap is expected to be null, so the recycle below does nothing.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        recycleBitmap(bitmap);

        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        float beWidth = w / maxW;
        
        float scale = 1;
        if (w > maxW) {
            scale = beWidth;
        }
        options.inSampleSize = (int) scale;

        w = (int) (w / scale);
        h = (int) (h / scale);

        bitmap = BitmapFactory.decodeFile(imagePath, options);
        Bitmap bitMap = ThumbnailUtils.extractThumbnail(bitmap,w,h);
        return saveBitmapAsJpeg(context,bitMap, imagePath,(int)maxH);
    }


    /**
     * Returns "" when the bitmap is null or the path is empty. Otherwise it compresses the bitmap
     * in memory at the given quality and recycles it, so the caller must not use the bitmap
     * afterwards. The bytes are stored under the cache folder using only the file name from path,
     * and the cached path is returned. A second image with the same file name overwrites the
     * first.
     */
    public static String saveBitmapAsJpeg(Context context, final Bitmap bitmap,final String path, int size) {
        String cachePath = "";
        if (null != bitmap && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, size, baos);
            recycleBitmap(bitmap);
            ImageCache imageCache = new ImageCache(context);
            imageCache.saveFile(file.getName(), baos.toByteArray());
            cachePath = imageCache.getCachePath(file.getName());
        }
        
        return cachePath;
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();;
        }
    }

    public static String getPackageName(Context context) {
        String packagename = "";
        try {
            packagename = context.getPackageName();
        } catch (Exception e) {
            Log.e("PackageName", "Exception", e);
        }
        return packagename;
    }
    /**
     * Returns true only when the external storage state equals MEDIA_MOUNTED, which is the same
     * test made by isExternalStorageAvailable.
     */
    public static boolean isExternalStorageMounted() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        return true;
    }
    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    public void saveFile(String filename, byte[] data) {
        writeFile(cacheDir + "uil-images/", filename, data);
    }
    
    /**
     * FileOutputStream truncates an existing file, so the data replaces any earlier content. Write
     * errors are printed and swallowed.
     */
    private void writeFile(String path, String filename, byte[] data) {
        File file = new File(path + filename);
        FileOutputStream out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            out.write(data);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            closeStreams(null, out);
        }
    }

    /**
     * Flushes and closes the output first, then closes the input. Errors are logged, not thrown.
     */
    public void closeStreams(InputStream in, OutputStream out) {
        try {
            if (out != null) {
                out.flush();
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            Log.i(TAG, "close Stream Exception：" + e.toString());
            e.printStackTrace();
        }
    }
    public String getCachePath(String name) {
        return cacheDir + "uil-images/" + name;
    }
}
