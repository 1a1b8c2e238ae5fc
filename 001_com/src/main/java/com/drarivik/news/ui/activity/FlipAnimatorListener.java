/*
 * Finishes the tap pulse from InterestItemClickListener: that listener grows a cell image to 1.2
 * times its size in 300 ms and attaches this listener, so when the growth ends the image shrinks
 * back over another 300 ms.
 */
package com.drarivik.news.ui.activity;

import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

class FlipAnimatorListener extends AnimatorListenerAdapter {
    final InterestItemClickListener itemClickListener;
    final ImageView cellImage;

    FlipAnimatorListener(InterestItemClickListener itemClickListener,
            ImageView imageView) {
        this.itemClickListener = itemClickListener;
        this.cellImage = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Scale the cell back to its normal size
        ObjectAnimator zoomScaleY = ObjectAnimator.ofFloat(cellImage, "scaleY", new float[] {1.0F})
                .setDuration(300L);
        ObjectAnimator zoomScaleX = ObjectAnimator.ofFloat(cellImage, "scaleX", new float[] {1.0F})
                .setDuration(300L);
        zoomScaleY.start();
        zoomScaleX.start();
    }
}
