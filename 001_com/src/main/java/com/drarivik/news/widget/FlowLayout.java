/*
 * Lays out children left to right and wraps them onto new lines when the inner width (padding
 * excluded) runs out, like text. onMeasure measures each visible child and sums the line heights
 * to find the view's own size. onLayout repeats the same wrapping over the measured sizes and
 * fills the three parallel per-line lists (views, heights, left offsets). It then places each line
 * using the container gravity, which shifts whole lines horizontally and the whole block
 * vertically. Each child's LayoutParams gravity can also pin it within its line. Children must
 * carry FlowLayout.LayoutParams, because both passes cast to that type.
 */
package com.drarivik.news.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.drarivik.news.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {
    /**
     * Relative START gravity needs API 14; below that, LEFT is used instead.
     */
    private static boolean supportsRtl() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /**
     * Container gravity. setGravity always fills in missing horizontal and vertical parts, so both
     * masks are set.
     */
    private int gravity = Gravity.TOP | (supportsRtl() ? Gravity.START : Gravity.LEFT);

    /**
     * These three lists are indexed by line and always grow together; onLayout clears and refills
     * them on every pass.
     */
    private final List<List<View>> lineViews = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    private final List<Integer> lineOffsets = new ArrayList<>();

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout, defStyleAttr, 0);
        try {
			final int gravity = a.getInt(0, -1);
			// Only positive attribute values are applied, so 0 and the -1 "missing" default keep
			// the TOP|START default.
			if (gravity > 0)
				setGravity(gravity);
        } finally {
            a.recycle();
        }
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every path below ends in setMeasuredDimension, so the size set by the super call is
        // overwritten.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The inner width that each line may fill. Wrap decisions compare against it, not against
        // the full spec size.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxLineWidth = 0;
        int widthSize = 0;
        int heightSize = getPaddingTop() + getPaddingBottom();
        int lineWidthUsed = 0;
        int lineHeight = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final boolean isLastChild = i == childCount - 1;
            if (child.getVisibility() == GONE) {
                // A gone last child still has to close the line in progress, or the last line's
                // height would be lost.
                if (isLastChild) {  // Add offset for last child
                    maxLineWidth = Math.max(maxLineWidth, lineWidthUsed);
                    heightSize += lineHeight;
                }

                continue;
            }
            // Any size this call produces is replaced by the child.measure call below, which uses
            // this layout's own specs.
            measureChildWithMargins(child, widthMeasureSpec, lineWidthUsed, heightMeasureSpec, heightSize);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Determine how big this child would like to be. Parent will let it know
            // if it cannot really have that much.
            final int childWidthMeasureSpec;
            // MATCH_PARENT takes the whole inner width minus margins. WRAP_CONTENT is capped at
            // the inner width.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
            } else if (lp.width >= 0) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.AT_MOST);
            }
            
            final int childHeightMeasureSpec;
            if (lp.height >= 0) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightSpecMode != MeasureSpec.UNSPECIFIED) {
            	childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.AT_MOST);
            } else {
            	childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // When the next child does not fit, the current line is closed and the child starts a
            // new one. Example: with an inner width of 300, children of widths 120, 120 and 100
            // give lines of 240 and 100. A child wider than the whole line still starts a line by
            // itself, because the empty line closed before it adds zero height.
            if (lineWidthUsed + childWidth > widthSpecSize) {   // Need to switch to a new line
                maxLineWidth = Math.max(maxLineWidth, lineWidthUsed);
                heightSize += lineHeight;
                lineWidthUsed = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidthUsed += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last line is never closed by a wrap, so its width and height are added here.
            if (isLastChild) {  // Add offset for last child
                maxLineWidth = Math.max(maxLineWidth, lineWidthUsed);
                heightSize += lineHeight;
            }
        }

        widthSize = maxLineWidth + getPaddingLeft() + getPaddingRight();

        // With an EXACTLY spec the given size is kept; otherwise the widest line and the summed
        // line heights plus padding are used.
        final int measuredWidth = widthSpecMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : widthSize;
        final int measuredHeight = heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : heightSize;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// The lists hold the result of the previous pass and must be emptied before lines are
    	// rebuilt.
    	lineViews.clear();
    	lineHeights.clear();
    	lineOffsets.clear();
       
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        int linesSumHeight = getPaddingTop();
        int lineHeight = 0;
        int lineWidth = 0;
        float horizontalGravityFactor;
        List<View> lineviews = new ArrayList<>();
        // Turns horizontal gravity into the share of a line's free space placed to its left: 0 for
        // left or start, 0.5 for center, 1 for right. Only the absolute RIGHT constant matches
        // here; START and END fall to the default of 0.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
        case Gravity.RIGHT:
        	horizontalGravityFactor = 1;
            break;
        case Gravity.CENTER_HORIZONTAL:
        	horizontalGravityFactor = .5f;
        	break;
        default:
        	horizontalGravityFactor = 0;
        	break;
        }
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wrapping here compares against the inner width, padding excluded, as in onMeasure.
            if (lineWidth + childWidth > width) {
            	linesSumHeight += lineHeight;
            	
            	lineHeights.add(lineHeight);
            	lineViews.add(lineviews);
            	// Example: with an inner width of 300, a 240-wide line and center gravity, the
            	// offset is 30 plus the left padding.
            	lineOffsets.add((int) ((width-lineWidth) * horizontalGravityFactor) + getPaddingLeft());
            	
                lineHeight = 0;
                lineWidth = 0;
                lineviews = new ArrayList<>();
                
            }
            lineviews.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The open line is always added, so a layout with no visible children still produces one
        // empty line of height 0.
        lineHeights.add(lineHeight);
    	lineViews.add(lineviews);
    	lineOffsets.add((int) ((width-lineWidth) * horizontalGravityFactor) + getPaddingLeft());
    	
    	linesSumHeight += lineHeight;
    	
    	int verticalGravityMask = gravity & Gravity.VERTICAL_GRAVITY_MASK;
    	int childTopOffset = 0;
    	// Shifts every line together: centered in the full height, or against the bottom. Top
    	// needs no shift.
    	switch (verticalGravityMask) {
		case Gravity.CENTER_VERTICAL:
			childTopOffset = (height - linesSumHeight) / 2;
			break;
		case Gravity.BOTTOM:
			childTopOffset = height - linesSumHeight;
			break;
		}
    	final int lineCount = lineViews.size();
    	int childTop = getPaddingTop();
    	for (int i = 0; i < lineCount; i++) {
    		int currentLineHeight = lineHeights.get(i);
			lineviews = lineViews.get(i);
			int childLeft = lineOffsets.get(i);
			for (int j = 0, viewCount = lineviews.size(); j < viewCount; j++) {
    			View child = lineviews.get(j);
    			if (child.getVisibility() != View.GONE) {
    				final LayoutParams lp = (LayoutParams) child.getLayoutParams();
    				
    				// A MATCH_PARENT height child is measured again at its line's height minus its
    				// vertical margins, so it fills the line.
    				boolean matchParentHeight = lp.height == LayoutParams.MATCH_PARENT;
    				if (matchParentHeight) {
    					int childWidthMeasureSpec;
    					if (lp.width == LayoutParams.MATCH_PARENT) {
    						childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.EXACTLY);
    					} else if (lp.width >= 0) {
    						childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
    					} else {
    						childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.AT_MOST);
    					}
    					child.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(currentLineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
    				}
    				final int childWidth = child.getMeasuredWidth();
    				final int childHeight = child.getMeasuredHeight();
    				
    				int childVerticalOffset = 0;
    				// Only exact CENTER_VERTICAL, CENTER or BOTTOM values move a child down within
    				// its line. Any other value, including the -1 default, leaves it at the line's
    				// top.
    				if (Gravity.isVertical(lp.gravity)) {
    					switch (lp.gravity) {
						case Gravity.CENTER_VERTICAL:
						case Gravity.CENTER:
							childVerticalOffset = (currentLineHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
							break;
						case Gravity.BOTTOM:
							childVerticalOffset = currentLineHeight - childHeight - lp.topMargin - lp.bottomMargin;
							break;
						default:
							break;
						}
    				}
    				
    				final int left = childLeft + lp.leftMargin;
    				// The child's top combines the line top, its own margin, its offset within the
    				// line and the whole block's gravity shift.
    				final int top = childTop + lp.topMargin + childVerticalOffset + childTopOffset;
    				child.layout(left, top, left + childWidth, top + childHeight);
    				
    				// The next child starts after this one's width and both of its horizontal
    				// margins, matching the widths summed during wrapping.
    				childLeft += childWidth + lp.leftMargin + lp.rightMargin;
    			}
    		}
    		childTop += currentLineHeight;
		}
    }

    protected LayoutParams convertLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @TargetApi(14)
    public void setGravity(int gravity) {
        // The comparison runs before defaults are filled in, so passing the current value does not
        // trigger a new layout.
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
            	gravity |= Build.VERSION.SDK_INT >= 14 ? Gravity.START : Gravity.LEFT;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            requestLayout();
        }
    }

    public int getGravity() {
        return gravity;
    }
    
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * The per-child gravity used in onLayout. The -1 default means no placement within the
         * line.
         */
        public int gravity = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {
                gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
