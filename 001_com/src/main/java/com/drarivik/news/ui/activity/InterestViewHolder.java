/*
 * Caches a grid cell's image and caption views; InterestAdapter stores it as the cell's tag.
 */
package com.drarivik.news.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class InterestViewHolder {
    public ImageView imageView;
    public TextView captionView;
}
