/*
 * Shows the pull-to-refresh indicator as a rotating image. While the user pulls, a matrix turns
 * the image in proportion to pull progress. Once refreshing starts, an endless rotate animation
 * spins it. The pivot for the matrix comes from the loaded drawable's centre, set in
 * onDrawableLoaded. onReset clears both the animation and the matrix, so the next pull starts from
 * zero angle.
 */
package com.drarivik.news.widget.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.drarivik.news.R;
import com.drarivik.news.widget.pulltorefresh.PullToRefreshBase;

public class RotateLoadingLayout extends LoadingLayout {
	
    private final Animation rotateAnimation;
    private final Matrix matrix;
    
    private float centerX;
    private float centerY;
    
    private final boolean rotateOnlyHalf;
	
	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs) {
		super(context, mode, orientation, attrs);
		// Reads index 15 of the shared styled attributes, defaulting to true; when true, the pull
		// angle is the scale times 90 instead of the half-turn sweep.
		rotateOnlyHalf = attrs.getBoolean(15, true);
		
		// The MATRIX scale type is required for setImageMatrix to take effect; other scale types
		// ignore the image matrix.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		matrix = new Matrix();
		imageView.setImageMatrix(matrix);
		
        // Turns 0 to 720 degrees about the view's own centre, so each 1200 ms cycle makes two full
        // turns, restarting until onReset clears it.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(1200);             // 旋转所需时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
	}

    @Override
    protected int getDefaultDrawableResId() {
        return R.mipmap.ptr_default_rotate;
    }

	@Override
	public void onDrawableLoaded(Drawable drawable) {
		if (null != drawable) {
            // The pivot is half the intrinsic size, rounded: a 49x32 drawable gives centre (25,
            // 16). A null drawable keeps the previous centre.
            float w = Math.round(drawable.getIntrinsicWidth() / 2f);
            float h = Math.round(drawable.getIntrinsicHeight() / 2f);
            centerX = w;
            centerY = h;
		}
	}
	
	@Override
	protected void onReset() {
        // Stops the refresh spin before the matrix reset, so the image goes back to zero angle.
        imageView.clearAnimation();
        resetMatrix();		
	}

	@Override
	protected void onPullProgress(float scaleOfLayout) {
        float angle;
        // In this mode the angle is linear and unclamped: scale 0.5 gives 45 degrees and 1.0 gives
        // 90.
        if (rotateOnlyHalf) {
           angle = scaleOfLayout * 90f;
        } else {
           // Stays at 0 until half pulled, then sweeps to 180: scale 0.5 gives 0, 0.75 gives 90,
           // and 1.0 or more clamps at 180.
           angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }
        
        matrix.setRotate(angle, centerX, centerY);
        imageView.setImageMatrix(matrix);
	}

	@Override
	protected void onPullStart() {
	}

	@Override
	protected void onRefreshStart() {
		imageView.startAnimation(rotateAnimation);
	}

	@Override
	protected void onRelease() {
	}
	
    private void resetMatrix() {
        if (null != matrix) {
            matrix.reset();
            imageView.setImageMatrix(matrix);
        }
    }
}
