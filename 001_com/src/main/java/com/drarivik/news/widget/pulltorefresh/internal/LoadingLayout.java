package com.drarivik.news.widget.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.news.R;
import com.drarivik.news.widget.pulltorefresh.PullToRefreshBase;

/**
 * The layout shown above a pulled list: an image the subclass turns, a state label and the last
 * refresh label.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final ImageView imageView;
    protected final Interpolator interpolator = new LinearInterpolator();
    private final View content;
    private final TextView headerText;
    private final TextView subHeaderText;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
        content = findViewById(R.id.fl_inner);
        imageView = (ImageView) findViewById(R.id.pull_to_refresh_image);
        headerText = (TextView) findViewById(R.id.pull_to_refresh_text);
        subHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
        Drawable drawable = ContextCompat.getDrawable(context, getDefaultDrawableResId());
        imageView.setImageDrawable(drawable);
        onDrawableLoaded(drawable);
        reset();
    }

    /** Height the layout needs to show itself whole; a pull past it refreshes. */
    public final int getContentSize() {
        if (content.getHeight() > 0) {
            return content.getHeight();
        }
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return content.getMeasuredHeight();
    }

    public final void setLastUpdatedLabel(CharSequence label) {
        subHeaderText.setText(label);
        subHeaderText.setVisibility(VISIBLE);
    }

    public final void onPull(float scaleOfLayout) {
        onPullProgress(scaleOfLayout);
    }

    public final void pullToRefresh() {
        headerText.setText(R.string.pull_to_refresh_pull_label);
        onPullStart();
    }

    public final void releaseToRefresh() {
        headerText.setText(R.string.pull_to_refresh_release_label);
        onRelease();
    }

    public final void refreshing() {
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        onRefreshStart();
    }

    public final void reset() {
        headerText.setText(R.string.pull_to_refresh_pull_label);
        onReset();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onDrawableLoaded(Drawable drawable);

    protected abstract void onPullProgress(float scaleOfLayout);

    protected abstract void onPullStart();

    protected abstract void onRefreshStart();

    protected abstract void onRelease();

    protected abstract void onReset();
}
