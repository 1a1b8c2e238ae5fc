/*
 * Lets a finger drag this layout's content sideways with scrollBy, then on release animates it
 * with a Scroller to -menuWidth, 0 or +menuWidth, and can report 1, 2 or 0 to the SlideListener.
 * dispatchTouchEvent keeps an idle or dragging state and obtains the VelocityTracker on
 * ACTION_DOWN. The tracker is released on ACTION_UP or ACTION_CANCEL. onTouchEvent moves the
 * content and picks the target from fling velocity or position, while computeScroll steps the
 * animation on each frame. A GestureDetector built with ScrollGestureListener receives this view
 * as its ScrollHandleLogicListener.
 */
package com.news.newssdk.ui.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;
import com.news.newssdk.gesture.ScrollGestureListener;
import com.news.newssdk.gesture.ScrollHandleLogicListener;

public class LockScreenScrollLinearLayout extends LinearLayout implements ScrollHandleLogicListener {

	/**
	 * Set by the caller and 0 until then. It sets how far each edge lies from zero and, halved,
	 * the settle threshold.
	 */
	public int menuWidth; // 菜单显示的宽度
	private Scroller scroller = null; // 用于完成滚动操作的实例
	private int touchState = TOUCH_STATE_IDLE; // 触摸事件状态
	private static final int TOUCH_STATE_IDLE = 0;
	private static final int TOUCH_STATE_DRAGGING = 1;
	private int touchSlop = 0; // 判断滚动最小距离
	private float lastTouchX = 0;
	private static String TAG = "LockScreenScrollLinearLayout";
	/**
	 * Measured in pixels per second, because velocities are computed over 1000 ms. It is static,
	 * so a change applies to every instance.
	 */
	public static int flingVelocityThreshold = 600;

	private VelocityTracker velocityTracker = null; // 速度追踪
	private Context context;
	private SlideListener scrollHandleLogicListener;
	GestureDetector gestureDetector;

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

	/*
	 * 初始化操作 methods:
	 */
	private void init() {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(context, this));
		setLongClickable(true);
		setOnTouchListener(new AsyncImageView(this));
	}

	public void setOnScrollHandleLogicListener(SlideListener scrollHandleLogicListener) {
		this.scrollHandleLogicListener = scrollHandleLogicListener;
	}

	@Override
	public void computeScroll() {
		Log.e(TAG, "computeScroll");
		// Runs on each draw. While the Scroller is still moving, it applies the new offset and
		// posts another invalidate, so the animation keeps going until computeScrollOffset returns
		// false.
		if (scroller.computeScrollOffset()) {
			Log.e(TAG,
					scroller.getCurrX() + "======" + scroller.getCurrY());
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			Log.e(TAG,
					"### getleft is " + getLeft() + " ### getRight is " + getRight());
			// 通知view重绘
			postInvalidate();
		} else {
			Log.i(TAG, "have done the scoller -----");
		}
	}

	/*
	 * 获取X方向移动速度的平均值 methods:
	 */
	private int getScrollVelocity() {
		// Relies on ACTION_DOWN having obtained the tracker, and returns the speed in pixels per
		// second without its direction.
		velocityTracker.computeCurrentVelocity(1000); // 速度测量单位
		return Math.abs((int) velocityTracker.getXVelocity());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean consume = true;
		// Only the idle state dispatches; once dragging, events are not passed on and consume
		// stays true.
		if (touchState == TOUCH_STATE_IDLE) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					if (null == velocityTracker) {
						velocityTracker = VelocityTracker.obtain();
					}
					velocityTracker.addMovement(event);
					// A touch during a running settle animation is passed on without recording
					// lastTouchX.
					if (!scroller.isFinished()) {
						// 滚动尚未结束时，直接交由父类分发
						return super.dispatchTouchEvent(event);
					}
					lastTouchX = (int) event.getX();
					if (!scroller.isFinished()) {
						touchState = TOUCH_STATE_DRAGGING;
					} else {
						touchState = TOUCH_STATE_IDLE;
					}
					break;
				case MotionEvent.ACTION_MOVE :
					int velocity = getScrollVelocity();
					float delX = Math.abs(event.getX() - lastTouchX);
					// 判断X滚动的速度
					if (Math.abs(velocity) > flingVelocityThreshold
							|| delX > touchSlop) {
						touchState = TOUCH_STATE_DRAGGING;
					}
					break;
				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_UP :
					// Dispatched before the tracker is released, so onTouchEvent still reads the
					// fling's velocity.
					consume = super.dispatchTouchEvent(event);
					releaseVelocityTracker();
					touchState = TOUCH_STATE_IDLE;
					return consume;
				default :
					break;
			}
			consume = super.dispatchTouchEvent(event);
		}

		return consume;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consum = true;
		super.onTouchEvent(event);
		Log.i(TAG,"--- onTouchEvent--> ");
		// Stops ancestors from intercepting the rest of the gesture.
		requestDisallowInterceptTouchEvent(true);
		if (null == velocityTracker) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE :
				// 以取消事件结束父类的点击/长按处理
				MotionEvent ev = MotionEvent.obtain(event);
				final int index = event.getActionIndex();
				ev.setAction(MotionEvent.ACTION_CANCEL
						| index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
				// The synthetic cancel re-enters this method and is added to the tracker; the move
				// itself then returns early and skips the trailing super call.
				onTouchEvent(ev);
				// A finger moving right makes dx negative, so scrollBy shifts the content right;
				// for example, lastTouchX 300 and x 320 give dx -20.
				int dx = (int) (lastTouchX - event.getX());
				lastTouchX = event.getX();
				scrollBy(dx, 0);
				return consum;
			case MotionEvent.ACTION_CANCEL :
				touchState = TOUCH_STATE_IDLE;
				break;
			case MotionEvent.ACTION_UP :
				VelocityTracker tracker = velocityTracker;
				tracker.computeCurrentVelocity(1000);
				int initialXVelocity = (int) tracker.getXVelocity();
				// A rightward fling above the threshold goes to the left-edge target, a leftward
				// one goes to the right-edge target, and anything slower settles by position.
				if (initialXVelocity > flingVelocityThreshold) {
					scrollToLeftEdge();
				} else if (initialXVelocity < -flingVelocityThreshold) {
					scrollToRightEdge();
				} else {
					settleScroll();
				}
				releaseVelocityTracker();
				touchState = TOUCH_STATE_IDLE;
				break;
			default :
				break;
		}
		consum = super.onTouchEvent(event);
		return consum;
	}

	/**
	 * 滚动到 -menuWidth 的位置
	 */
	private void scrollToLeftEdge() {
		// Adding the current offset makes the target independent of where the scroll starts, at
		// one millisecond per pixel. Example: menuWidth 400 and scrollX 100 give delX 500 and a
		// 500 ms scroll. onSlide(1) checks the offset at the start of the animation, so it is not
		// called here.
		int delX = menuWidth + getScrollX();
		scroller.startScroll(getScrollX(), 0, -delX, 0, Math.abs(delX)); // 1ms滚动一个像素的速度进行调整
		postInvalidate();
		if (getScrollX() <= -menuWidth / 2) {
			if (scrollHandleLogicListener != null) {
				scrollHandleLogicListener.onSlide(1);
			}
		}
	}

	/**
	 * 滚动到 menuWidth 的位置
	 */
	private void scrollToRightEdge() {
		// Example: menuWidth 400 and scrollX 250 give delX 150 and a 150 ms scroll, and since 250
		// >= 200, onSlide(2) is called.
		int delX = menuWidth - getScrollX();
		scroller.startScroll(getScrollX(), 0, delX, 0, Math.abs(delX)); // 1ms滚动一个像素的速度进行调整
		postInvalidate();
		if (getScrollX() >= menuWidth / 2) {
			if (scrollHandleLogicListener != null) {
				scrollHandleLogicListener.onSlide(2);
			}
		}
	}

	/*
	 * 抬起时需要判断和确定移动方向 methods:
	 */
	private void settleScroll() {
		// Uses integer halving: with menuWidth 400, an offset of 200 or more goes right, -200 or
		// less goes left, and anything between returns to 0 over 500 ms with onSlide(0). With
		// menuWidth 0, any non-negative offset takes the first branch.
		if (getScrollX() >= menuWidth / 2) {
			scrollToRightEdge();
		} else if (getScrollX() <= -menuWidth / 2) {
			scrollToLeftEdge();
		} else {
			int delX = -getScrollX();
			scroller.startScroll(getScrollX(), 0, delX, 0, 500);
			postInvalidate();
			if (scrollHandleLogicListener != null) {
				scrollHandleLogicListener.onSlide(0);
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

	@Override
	public void handleScrollLogic() {
		// Forwards the interface callback to the slide listener and does nothing when none is set.
		if (scrollHandleLogicListener != null) {
			scrollHandleLogicListener.onHandleScrollLogic();
		}
	}

	private void releaseVelocityTracker() {
		// Nulling the field lets the next ACTION_DOWN or onTouchEvent obtain a fresh tracker, and
		// a second call does nothing.
		if (null != velocityTracker) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

}
