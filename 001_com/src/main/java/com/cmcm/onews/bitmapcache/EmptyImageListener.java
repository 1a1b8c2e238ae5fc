/*
 * Image listener whose two callbacks are both empty, so a request made with it only fills Volley's
 * caches, as preload does.
 */
package com.cmcm.onews.bitmapcache;

import com.android.volley.toolbox.ImageLoader;

import com.android.volley.VolleyError;

class EmptyImageListener implements ImageLoader.ImageListener {
    final ImageLoaderHolder owner;

    EmptyImageListener(ImageLoaderHolder imageLoaderHolder) {
        this.owner = imageLoaderHolder;
    }

    @Override
    public void onErrorResponse(VolleyError imageError) {
    }

    @Override // com.android.volley.toolbox.ImageLoader.ImageListener
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
    }
}
