/*
 * LRU memory cache of bitmaps keyed by strings, used as Volley's ImageLoader cache, with its size
 * measured in bytes rather than in entries.
 */
package com.cmcm.onews.bitmapcache;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import android.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapLruCache(int i) {
        super(i);
    }

    @Override // android.util.LruCache
    protected int sizeOf(String str, Bitmap bitmap) {
        // Row bytes times height is the pixel buffer size; a 100x50 ARGB_8888 bitmap gives 400*50
        // = 20000, so maxSize is a byte budget.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override // com.android.volley.toolbox.ImageLoader.ImageCache
    public Bitmap getBitmap(String str) {
        return get(str);
    }

    @Override // com.android.volley.toolbox.ImageLoader.ImageCache
    public void putBitmap(String str, Bitmap bitmap) {
        put(str, bitmap);
    }
}
