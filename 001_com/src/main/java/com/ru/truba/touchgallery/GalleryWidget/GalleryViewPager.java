package com.ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ru.truba.touchgallery.a.k;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public k e;
    // Point where the current gesture went down
    PointF d;

    // Offset of the first pointer from the down point, or null when there is none
    private float[] a(MotionEvent event) {
        float[] delta = null;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                d = new PointF(event.getX(0), event.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF currentPoint = new PointF(event.getX(0), event.getY(0));
                delta = new float[]{currentPoint.x - d.x, currentPoint.y - d.y};
                break;
        }
        return delta;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean res = false;
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(ev);
        }
        float[] delta = a(ev);
        if (e == null) {
            res = super.onTouchEvent(ev);
        } else {
            if (e.d()) {
                res = super.onTouchEvent(ev);
            } else if (delta != null && e.K && delta[0] < 0) {
                res = super.onTouchEvent(ev);
            } else if (delta != null && e.I && delta[0] > 0) {
                res = super.onTouchEvent(ev);
            } else if (delta == null && (e.I || e.K)) {
                res = super.onTouchEvent(ev);
            }
        }
        return res;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean res = false;

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(ev);
        }
        float[] delta = a(ev);
        if (e != null) {
            if (e.d()) {
                try {
                    res = super.onInterceptTouchEvent(ev);
                }
                catch(IllegalArgumentException ex)
                {
                    ex.printStackTrace();
                }
            } else if (delta != null && delta.length > 0 && e.K && delta[0] < 0) {
                res = super.onInterceptTouchEvent(ev);
            } else if (delta != null && delta.length > 0 && e.I && delta[0] > 0) {
                res = super.onInterceptTouchEvent(ev);
            } else if (delta == null && (e.I || e.K)) {
                res = super.onInterceptTouchEvent(ev);
            }
        }
        return res;
    }
}
