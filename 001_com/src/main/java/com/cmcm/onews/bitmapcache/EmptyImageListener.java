package com.cmcm.onews.bitmapcache;

import com.android.volley.toolbox.ImageLoader;

import unnamed.ImageError;

/**
 * Listener that discards results, so preloads only fill the caches.
 */
class EmptyImageListener implements ImageLoader.ImageListener {
    final ImageLoaderHolder owner;

    EmptyImageListener(ImageLoaderHolder imageLoaderHolder) {
        this.owner = imageLoaderHolder;
    }

    @Override
    public void onErrorResponse(ImageError imageError) {
    }

    @Override // com.android.volley.toolbox.ImageLoader.ImageListener
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
    }
}
