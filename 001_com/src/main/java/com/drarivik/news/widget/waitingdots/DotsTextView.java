package com.drarivik.news.widget.waitingdots;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarivik.news.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * A TextView showing three dots that can be animated to "jump".
 */
public class DotsTextView extends TextView {

    /**
     * Each span is bound to one character of "..." so each dot can be moved and redrawn on its
     * own.
     */
    private JumpingSpan dot1;
    private JumpingSpan dot2;
    private JumpingSpan dot3;

    private boolean hidden;

    /**
     * The animation set of jumping dots.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Any dot is moved with this step when shown or hidden.
     */
    private float dotWidth;

    /**
     * Animation time for show and hide.
     */
    private int shiftDuration = 700;
    
    /**
     * Time the dots go up and down.
     */
    private int period;
    
    /**
     * The jump height of a dot.
     */
    private int jumpHeight;
    
    /**
     * Auto start the animation while loaded.
     */
    private boolean autoStart;

    /**
     * Whether the dots are jumping.
     */
    private boolean playing;
    
    /**
     * Handler bound to the main looper.
     */
    private Handler handler;

    public DotsTextView(Context context) {
        super(context);
        init(context, null);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DotsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        handler = new Handler(Looper.getMainLooper());
        
        if(attrs != null) {
            // Attributes are read by index: 1 is the period in ms (default 6000), 2 the jump
            // height (default a quarter of the text size, so 40 px text gives 10), 3 autoStart
            // (default true). Without attrs, period and jumpHeight stay 0 and autoStart stays
            // false.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WaitingDots);
            period = array.getInt(1, 6000);
            jumpHeight = array.getInt(2, (int) (getTextSize() / 4));
            autoStart = array.getBoolean(3, true);
            array.recycle();
        }
        
        dot1 = new JumpingSpan();
        dot2 = new JumpingSpan();
        dot3 = new JumpingSpan();

        SpannableString s = new SpannableString("...");
        // Span ranges are [start, end), so each dot covers exactly one character.
        s.setSpan(dot1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(dot2, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(dot3, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(s, TextView.BufferType.SPANNABLE);
        // Measured with the current paint, so this is one dot's advance; hide and show shift dots
        // by multiples of it.
        dotWidth = getPaint().measureText(".", 0, 1);

        // All three animators run in one set on the same frames, so a single listener is enough to
        // redraw every dot.
        final ObjectAnimator a1 = createJumpAnimator(dot1, 0);
        a1.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        // The dots start a sixth of a period apart: with period 6000, dot2 starts at 1000 ms and
        // dot3 at 2000 ms.
        animatorSet.playTogether(a1, createJumpAnimator(dot2, period/6),
                createJumpAnimator(dot3, period*2/6));

        // Kept so onAttachedToWindow can restart the set after a detach cancelled it.
        playing = autoStart;
        if (autoStart) {
            start();
        }
    }
    
    /**
     * New a jump animator for a dot.
     * @param dot   The dot which will be applied the animation.
     * @param delay The start delay time of the animation.
     * @return A ObjectAnimator on the translationY property.
     */
    private ObjectAnimator createJumpAnimator(JumpingSpan dot, long delay) {
        // period and jumpHeight are read here, once, in init; changing them later has no effect on
        // these animators.
        ObjectAnimator animator = ObjectAnimator.ofFloat(dot, "translationY", 0, -jumpHeight);
        
        animator.setEvaluator(new TypeEvaluator<Number>() {
            /**
             * During the first half of the period the dot follows the positive
             * half of a sine wave (highest at a quarter of the period, back at
             * rest at the half); during the second half the sine is negative
             * and clamped to 0, so the dot stays at rest.
             */
            @Override
            public Number evaluate(float fraction, Number startValue, Number endValue) {
                // At fraction 0.25 the sine is 1, giving the full -jumpHeight (upward); at 0.75 it
                // is -1, clamped to 0.
                return Math.max(0, Math.sin(fraction * 2 * Math.PI)) 
                        * (endValue.floatValue() - startValue.floatValue());
            }
        });
        
        animator.setDuration(period);
        animator.setStartDelay(delay);
        // -1 is ValueAnimator.INFINITE and 1 is RESTART, so each cycle starts again from rest.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(1);
        return animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the set, so a view that should be playing is restarted here.
        if (playing && !animatorSet.isRunning()) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animators before detaching, so they no longer invalidate a view that is off
        // screen.
        animatorSet.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Start jumping animation, also can and need to call it after stop() to resume.
     */
    public void start() {
        playing = true;
        // Restores the infinite repeat that stop() replaced with 0.
        setAllAnimationsRepeatCount(-1);
        animatorSet.start();
    }

    /**
     * Lets the current jump finish and then stops repeating.
     */
    public void stop() {
        playing = false;
        // The set keeps running; with a repeat count of 0, each animator ends after its current
        // cycle.
        setAllAnimationsRepeatCount(0);
    }

    private void setAllAnimationsRepeatCount(int repeatCount) {
        for (Animator animator : animatorSet.getChildAnimations()) {
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator propertyAnimator = (ObjectAnimator) animator;
                propertyAnimator.setRepeatCount(repeatCount);
            }
        }
    }

    /**
     * Hide the second and last dots by shifting them leftward
     * onto the first dot.
     */
    public void hide() {
        // dot3 moves two dot widths and dot2 one, so both end on top of dot1.
        createMoveOutAnimator(dot3, 2).start();

        final ObjectAnimator a2 = createMoveOutAnimator(dot2, 1);
        a2.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                invalidate();
            }
        });

        a2.start();
        // Set as soon as the shift starts, not when it ends.
        hidden = true;
    }

    /**
     * Inverse with hide().
     */
    public void show() {
        createMoveInAnimator(dot3, 2).start();

        final ObjectAnimator a2 = createMoveInAnimator(dot2, 1);
        a2.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                invalidate();
            }
        });

        a2.start();
        hidden = false;
    }

    private ObjectAnimator createMoveOutAnimator(JumpingSpan dot, float steps) {
        return createTranslationXAnimator(dot, 0, -dotWidth * steps);
    }

    private ObjectAnimator createMoveInAnimator(JumpingSpan dot, int steps) {
        return createTranslationXAnimator(dot, -dotWidth * steps, 0);
    }

    /**
     * Every shift lasts shiftDuration, 700 ms.
     */
    private ObjectAnimator createTranslationXAnimator(JumpingSpan dot, float from, float to) {
        ObjectAnimator animation = ObjectAnimator
                .ofFloat(dot, "translationX", from, to);
        animation.setDuration(shiftDuration);
        return animation;
    }
    
    public void showAndPlay() {
        show();
        start();
    }
    
    public void hideAndStop() {
        hide();
        // The dots shift left while the current jump cycle finishes.
        stop();
    }
    
    public boolean isHide() {
        return hidden;
    }
    
    public boolean isPlaying() {
        return playing;
    }
    
    /**
     * Only affects animators created afterwards; the ones built in init keep the old height.
     */
    public void setJumpHeight(int jumpHeight) {
        this.jumpHeight = jumpHeight;
    }
    
    public void setPeriod(int period) {
        this.period = period;
    }
}
