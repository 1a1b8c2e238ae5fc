/*
 * Runnable that makes one image request on whichever thread runs it; ImageLoaderHolder posts it to
 * the main looper for loads started off that thread.
 */
package com.cmcm.onews.bitmapcache;

import com.android.volley.toolbox.ImageLoader;

class DeferredLoad implements Runnable {
    final ImageLoader.ImageListener listener;
    final ImageLoaderHolder owner;
    final String url;

    DeferredLoad(ImageLoaderHolder imageLoaderHolder, String str, ImageLoader.ImageListener imageListener) {
        this.owner = imageLoaderHolder;
        this.url = str;
        this.listener = imageListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // getImageLoader throws IllegalStateException if the loader was never built.
        this.owner.getImageLoader().get(this.url, this.listener);
    }
}
