package com.drarivik.news.ui.activity;

import android.widget.ImageView;

import unnamed.si;
import unnamed.sr;

/**
 * Animation listener that returns a grown interest cell to normal size.
 */
class FlipAnimatorListener implements si.a {
    final InterestItemClickListener itemClickListener;
    final ImageView cellImage;

    FlipAnimatorListener(InterestItemClickListener itemClickListener,
            ImageView imageView) {
        this.itemClickListener = itemClickListener;
        this.cellImage = imageView;
    }

    @Override
    public void a(si animator) {
    }

    @Override
    public void b(si animator) {
        // Scale the cell back to its normal size
        sr zoomScaleY = sr.a(cellImage, "scaleY", new float[] {1.0F})
                .a_11(300L);
        sr zoomScaleX = sr.a(cellImage, "scaleX", new float[] {1.0F})
                .a_11(300L);
        zoomScaleY.a_8();
        zoomScaleX.a_8();
    }

    @Override
    public void c(si animator) {
    }
}
