/*
 * Lets the user drag the screen rightward to close its Activity. A touch is intercepted once a
 * rightward move passes the touch slop, and the drag then scrolls the parent view. On release, the
 * parent either animates off-screen, which ends with the Activity finishing, or animates back.
 * Layout records the width, the content view and any nested ViewPagers. A ViewPager under the
 * touch that is not on its first page keeps the swipe for itself. computeScroll drives both
 * Scroller animations.
 */
package com.drarivik.news.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
    private static final String TAG = SwipeBackLayout.class.getSimpleName();
    private List<ViewPager> viewPagers;
    /**
     * Holds this layout's parent, not a child, so scrolling it moves this whole layout.
     */
    private View contentView;
    private Scroller scroller;
    /**
     * Stays null when the context is not an Activity; closing after a swipe needs it set.
     */
    private Activity activity;
    /**
     * downX, downY and lastX are raw screen coordinates, so the content's own scrolling does not
     * shift them.
     */
    private int downX;
    private int downY;
    private int lastX;
    private boolean finishing;
    private boolean dragging;
    private int touchSlop;
    private int layoutWidth;
    private Drawable shadowDrawable;
    private SwipeFinishListener finishListener;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPagers = new LinkedList<ViewPager>();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    private void setContentView(View view) {
        contentView = (View) view.getParent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewPager mViewPager = findViewPagerAt(viewPagers, ev);
        Log.i(TAG, "mViewPager = " + mViewPager);
        // A ViewPager under the touch that is past its first page keeps the swipe for paging; only
        // page 0 lets a rightward drag close the screen.
        if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
            break;

        case MotionEvent.ACTION_MOVE:
            int curX = (int) ev.getRawX();
            int curY = (int) ev.getRawY();

            // Intercepts only a rightward move beyond the slop with vertical drift under it: slop
            // 16, down at (100, 300) and a move to (120, 305) qualify.
            if (curX - downX > touchSlop && Math.abs(curY - downY) < touchSlop) {
                return true;
            }
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            int curX = (int) ev.getRawX();
            // A finger moving right gives a negative delta, and a negative scrollX shifts the
            // content right.
            int deltaX = lastX - curX;
            lastX = curX; // update lastX

            // dragging latches once the total rightward shift passes the slop with small vertical
            // drift; content moves only while the finger stays at or right of downX.
            int dragX = (int) ev.getRawX() - downX;
            if (dragX > touchSlop && Math.abs((int) ev.getRawY() - downY) < touchSlop) {
                dragging = true;
            }

            if (dragX >= 0 && dragging) {
                contentView.scrollBy(deltaX, 0);
            }

            break;

        case MotionEvent.ACTION_UP:
            dragging = false;

            // A release at or beyond one sixth of the width closes the screen: a width of 1080
            // needs a scrollX of -180 or less.
            if (contentView.getScrollX() <= -layoutWidth / 6) {
                finishing = true;
                scrollToFinish();
            } else {
                scrollBack();
                finishing = false;
            }

            break;
        }

        // Consumes every event it receives.
        return true;
    }

    /**
     * Depth-first search that appends to the given list and does not descend into a found
     * ViewPager.
     */
    private void findViewPagers(List<ViewPager> viewPagers, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View mView = viewGroup.getChildAt(i);

            if (mView instanceof ViewPager) {
                viewPagers.add((ViewPager) mView);
            } else if (mView instanceof ViewGroup) {
                findViewPagers(viewPagers, (ViewGroup) mView);
            }
        }
    }

    /**
     * Returns the first ViewPager whose hit rectangle, in its parent's coordinates, holds the
     * event's x and y local to this layout; returns null for an empty list or when nothing is hit.
     */
    private ViewPager findViewPagerAt(List<ViewPager> viewPagers, MotionEvent ev) {
        if (viewPagers == null || viewPagers.size() == 0) {
            return null;
        }

        Rect rect = new Rect();
        for (ViewPager viewPager : viewPagers) {
            viewPager.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return viewPager;
            }
        }

        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Width, content view and the ViewPager list are refreshed only on a changed layout.
        if (changed) {
            layoutWidth = getWidth();
            setContentView(this);
            findViewPagers(viewPagers, this);
            Log.i(TAG, "ViewPager size = " + viewPagers.size());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (shadowDrawable != null && contentView != null) {
            // The shadow strip sits just left of contentView's left edge, as wide as the
            // drawable's intrinsic width and as tall as contentView.
            int left = contentView.getLeft() - shadowDrawable.getIntrinsicWidth();
            int right = left + shadowDrawable.getIntrinsicWidth();
            int bottom = contentView.getBottom();
            int top = contentView.getTop();
            shadowDrawable.setBounds(left, top, right, bottom);
            shadowDrawable.draw(canvas);
        }
    }

    private void scrollToFinish() {
        // Ends one pixel short of a full width: scrollX -300 and width 1080 give delta 780, a -779
        // px scroll to -1079 over 780 ms. The listener is told at the start, before the animation
        // runs.
        int delta = contentView.getScrollX() + layoutWidth;
        scroller.startScroll(contentView.getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        postInvalidate();

        if (finishListener != null) {
            finishListener.onSwipeFinish();
        }
    }

    private void scrollBack() {
        int contentScrollX = contentView.getScrollX();
        // Returns to scrollX 0, one millisecond per pixel of the current offset.
        scroller.startScroll(contentView.getScrollX(), 0, -contentScrollX, 0, Math.abs(contentScrollX));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // On the frame the Scroller completes, computeScrollOffset still returns true while
        // isFinished is already true, so the Activity is finished once, and only after a closing
        // scroll.
        if (scroller.computeScrollOffset()) {
            contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

            if (scroller.isFinished() && finishing) {
                activity.finish();
            }
        }
    }

    public static interface SwipeFinishListener {
        void onSwipeFinish();
    }

    public void setOnSildingFinishListener(SwipeFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
