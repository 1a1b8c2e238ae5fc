/*
 * A horizontally draggable LinearLayout whose content follows the finger through scrollBy. On
 * release, a Scroller animates it to -scrollRange, 0 or +scrollRange. dispatchTouchEvent tracks
 * velocity and a touchState flag that it shares with onTouchEvent. A touch listener feeds every
 * event to a GestureDetector, whose scroll-end callback is forwarded to the registered
 * ScrollHandleLogicListener. The target is picked from release velocity against snapVelocity, or
 * from whether the offset has passed half of scrollRange, and each snap reports a state number to
 * the listener.
 */
package com.drarivik.news.widget.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class LockScreenScrollLinearLayout extends LinearLayout  implements ScrollGestureListener.OnScrollEndListener {

    /**
     * Package-visible so ScrollTouchListener can feed it events; init builds it with a
     * ScrollGestureListener that calls back onScrollEnd.
     */
    GestureDetector gestureDetector;
    private Scroller scroller = null;
    private ScrollHandleLogicListener scrollListener;
    /**
     * 0 while events flow normally; set to 1 once a move is fast or far enough, after which
     * dispatchTouchEvent swallows events.
     */
    private int touchState = 0;
    private int touchSlop = 0;
    private float lastX = 0;
    private VelocityTracker velocityTracker = null;
    /**
     * Distance in pixels of each snap target from 0; it is public and not assigned here, and while
     * it stays 0 every snap and settle ends at offset 0.
     */
    public int scrollRange;
    /**
     * Static, so one value is shared by every instance; it is compared against velocity in pixels
     * per second.
     */
    public static int snapVelocity = 600; // 手指释放时的最小速度
    private static String TAG = LockScreenScrollLinearLayout.class.getSimpleName();
    private Context context;
    
    public LockScreenScrollLinearLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LockScreenScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Runs from both constructors. Long-clickable makes View.onTouchEvent report touches as
     * consumed, so the view keeps receiving the rest of a gesture.
     */
    private void init() {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new ScrollGestureListener(context, this));
        setLongClickable(true);
        setOnTouchListener(new ScrollTouchListener(this));
    }
    public void setOnScrollHandleLogicListener(ScrollHandleLogicListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void computeScroll() {
        Log.e(TAG,"computeScroll");
        // Called while drawing; while the Scroller is still running, each pass applies the next
        // position and postInvalidate schedules another pass, chaining frames until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            Log.e(TAG,""+scroller.getCurrX()+"======"+scroller.getCurrY());
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            
            Log.e(TAG,"### getleft is " + getLeft() 
                    + " ### getRight is " + getRight());

            postInvalidate();
        }else{
            Log.i(TAG,"have done the scoller -----");
        }
    }

    private int getScrollVelocity() {
        // A unit of 1000 gives pixels per second; only the size of the horizontal speed is
        // returned.
        velocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) velocityTracker.getXVelocity();
        return Math.abs(velocity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (touchState) {
        case 0:// 未滚动
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }

                velocityTracker.addMovement(ev);
                // During a running snap animation, the down passes straight through with lastX and
                // touchState unchanged.
                if (!scroller.isFinished()) {
                    return super.dispatchTouchEvent(ev);
                }

                lastX = (int) ev.getX();
                
                touchState = scroller.isFinished() ? 0 : 1;// 是否正在滚动
                break;

            case MotionEvent.ACTION_MOVE:
                // Stays in state 0 unless speed exceeds snapVelocity or the finger has moved more
                // than touchSlop from lastX; with a slop of 16, a 20 px move switches to state 1.
                if (Math.abs(getScrollVelocity()) <= snapVelocity
                        && !(Math.abs(ev.getX() - lastX) > touchSlop)) {
                    break;
                }

                touchState = 1;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up or cancel is dispatched first; the tracker is then recycled and the state
                // reset for the next gesture.
                boolean handled = super.dispatchTouchEvent(ev);
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                touchState = 0;
                return handled;
            }
            return super.dispatchTouchEvent(ev);

        default:// 滚动中
            // Any nonzero state consumes the event here without passing it to children or
            // onTouchEvent.
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        
        Log.i(TAG,"--- onTouchEvent--> " );
        // Keeps ancestors from intercepting the rest of this gesture.
        requestDisallowInterceptTouchEvent(true);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        
        velocityTracker.addMovement(ev);
        
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // A copy of the move, retyped as ACTION_CANCEL with its pointer index, is run back
            // through this method; that resets touchState and lets super.onTouchEvent drop pressed
            // and long-press handling.
            MotionEvent event = MotionEvent.obtain(ev);
            event.setAction(MotionEvent.ACTION_CANCEL
                    | ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            onTouchEvent(event);

            // The offset follows the finger: lastX 100 and x 130 give deltaX -30, which scrolls
            // the content 30 px right.
            int deltaX = (int) (lastX - ev.getX());
            lastX = ev.getX();
            scrollBy(deltaX, 0);
            return true;
        case MotionEvent.ACTION_CANCEL:
            touchState = 0;
            break;

        case MotionEvent.ACTION_UP:
            VelocityTracker velTracker = velocityTracker;
            velTracker.computeCurrentVelocity(1000);
            int velocityX = (int) velTracker.getXVelocity();

            // Positive velocity is a rightward fling, which snaps to -scrollRange; a leftward
            // fling snaps to +scrollRange; slower releases settle by position.
            if (velocityX > snapVelocity) {
                snapLeft();
            } else if (velocityX < -snapVelocity) {
                snapRight();
            } else {
                settle();
            }

            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }

            touchState = 0;
            break;
        }

        return super.onTouchEvent(ev);
    }

    private void snapLeft() {
        // Targets -scrollRange at one ms per pixel: scrollRange 400 at scrollX -150 gives delta
        // 250, a -250 px scroll over 250 ms.
        int delta = scrollRange + getScrollX();
        scroller.startScroll(getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();

        // Checked against the offset before the animation moves, so state 1 is reported only when
        // scrollX is already at or beyond -scrollRange/2.
        if (getScrollX() <= -scrollRange / 2 && scrollListener != null) {
            scrollListener.onScrollStateChanged(1);
        }
    }

    private void snapRight() {
        // Mirrors snapLeft toward +scrollRange; state 2 is reported only when the offset is
        // already at least scrollRange/2.
        int delta = scrollRange - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
        postInvalidate();

        if (getScrollX() >= scrollRange / 2 && scrollListener != null) {
            scrollListener.onScrollStateChanged(2);
        }
    }

    private void settle() {
        // Past half of scrollRange in either direction, it snaps that way; otherwise the content
        // returns to 0 over a fixed 500 ms and reports state 0.
        if (getScrollX() >= scrollRange / 2) {
            snapRight();
        } else if (getScrollX() <= -scrollRange / 2) {
            snapLeft();
        } else {
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
            postInvalidate();
            if(scrollListener != null){
                scrollListener.onScrollStateChanged(0);
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * onScrollStateChanged receives 0 after returning to rest, 1 from snapLeft and 2 from
     * snapRight.
     */
    public static interface ScrollHandleLogicListener {
        void onScrollEnd();
        void onScrollStateChanged(int scrollStatus);
    }

    @Override
    public void onScrollEnd() {
        if (scrollListener != null) {
            scrollListener.onScrollEnd();
        }
    }
}
