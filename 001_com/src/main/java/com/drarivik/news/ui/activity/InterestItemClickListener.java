/*
 * Toggles an interest when its grid cell is tapped. An unpicked cell pulses to 1.2 times its size,
 * with FlipAnimatorListener shrinking it back, and shows its selected image. A picked cell spins a
 * full turn on both axes and shows its normal image. The item's selected flag is flipped to match,
 * and InterestAdapter reads it on the next bind.
 */
package com.drarivik.news.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.drarivik.news.R;

import com.nineoldandroids.animation.ObjectAnimator;

class InterestItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityInterestSelect activity;

    InterestItemClickListener(ActivityInterestSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index,
            long id) {
        for (int childIndex = 0; childIndex < parent.getCount(); childIndex++) {
            // getChildAt takes an index relative to the first visible cell; for example, if the
            // first visible position is 4, position 6 maps to child 2, and off-screen positions
            // give null and are skipped.
            View childView = parent.getChildAt(childIndex - parent.getFirstVisiblePosition());
            // The loop walks every position but acts only on the tapped one.
            if (childIndex == index && childView != null) {
                if (!((InterestItem) activity.interestItems.get(childIndex)).selected) {
                    ImageView imageView = (ImageView) childView.findViewById(R.id.id_cell_picture);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "scaleY", new float[] { 1.2F }).setDuration(300L);
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "scaleX", new float[] { 1.2F }).setDuration(300L);
                    // The listener goes on the X animator only; both animators last 300 ms, so it
                    // fires as the pair ends.
                    animatorX.addListener(new FlipAnimatorListener(this, imageView));
                    animatorY.start();
                    animatorX.start();
                    // The image is swapped at once while the growth is still running.
                    imageView.setImageResource(activity.selectedImageIds[childIndex]);
                    ((InterestItem) activity.interestItems.get(childIndex)).selected = true;
                } else {
                    ImageView imageView = (ImageView) childView.findViewById(R.id.id_cell_picture);
                    // Turning from 0 to -360 degrees ends at the starting angle, so the image is
                    // left unrotated.
                    ObjectAnimator.ofFloat(imageView, "rotationX", new float[] { 0.0F, -360.0F })
                            .setDuration(300L).start();
                    ObjectAnimator.ofFloat(imageView, "rotationY", new float[] { 0.0F, -360.0F })
                            .setDuration(300L).start();
                    imageView.setImageResource(activity.normalImageIds[childIndex]);
                    ((InterestItem) activity.interestItems.get(childIndex)).selected = false;
                }
            }
        }
    }
}
