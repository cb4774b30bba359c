/*
 * Shows a pulsing radar effect: a stack of full-size child views, each drawing one gradient
 * circle, filled or a ring when useRing is set, that grow and fade on staggered, repeating
 * animations. buildAnimators gives each of count PulseViews a scale animator and an alpha animator
 * and bundles them all into one AnimatorSet whose listener keeps running in step. onMeasure
 * derives center, radius and the gradient shader, which the children read at draw time along with
 * the shared paint. Changing color, count, duration or useRing removes children and animators and
 * builds them again, restarting if they were running.
 */
package com.heytap.speechassist.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nearme.note.interpolator.BezierInterpolator;

import java.util.ArrayList;
import java.util.List;

public class RecordRadarView extends FrameLayout {

    /**
     * A count of 0 is allowed and yields no pulse views and an empty set.
     */
    public static final int MIN_COUNT = 0;

    public static final int DEFAULT_COUNT = 3;
    /**
     * With the 1000 ms delay step and count 3, views start at 0, 1000 and 2000 ms into a 2700 ms
     * cycle.
     */
    public static final int DEFAULT_DURATION = 2700;
    public static final int STAGGER_DELAY = 1700;
    public static final long DEFAULT_DELAY_STEP_DURATION = 1000;
    /**
     * 0 means repeat forever; buildAnimators maps it to ValueAnimator.INFINITE.
     */
    public static final int DEFAULT_REPEAT_COUNT = 0;
    public static final int DEFAULT_STROKE_WIDTH_DP = 2;
    /**
     * Because a shader is set on the paint, only the alpha of this color shows; the RGB comes from
     * the gradient.
     */
    public static final int DEFAULT_COLOR = Color.argb(255, 255, 0, 30);

    public static final int GRADIENT_COLOR_START = Color.argb(255, 150, 0, 255);
    public static final int GRADIENT_COLOR_END = Color.argb(255, 255, 0, 30);

    public static final float SCALE_START_VALUE = 0.50f;
    public static final float ALPHA_MID_VALUE =  0.40f;
    public static final float ALPHA_MIN_VALUE =  0.0f;
    public static final float SCALE_MIN_VALUE = 0.38f;
    public static final float SCALE_END_VALUE = 2.10f;
    public static final String TAG = "RecordRadarView";

    public int strokeWidth;
    public int count;
    public int color;
    public int duration;
    public int repeatCount;
    public boolean useRing;
    public float centerX;
    public float centerY;
    public float radius;
    /**
     * Replaced on every onMeasure; PulseViews set it on the paint each draw, so a new one takes
     * effect at once.
     */
    public LinearGradient shader;
    /**
     * Written only by animatorListener; start, stop and isAnimating read it.
     */
    public boolean running;
    public AnimatorSet animatorSet;
    /**
     * One paint shared by every PulseView and created on first draw; rebuild nulls it so a new
     * color, style or stroke is picked up.
     */
    public Paint paint;

    public PointF alphaEaseStart = new PointF(0.17f, 0.17f);
    public PointF alphaEaseEnd   = new PointF(0.83f, 0.83f);
    public PointF scaleEaseStart = new PointF(0.30f, 0f);
    public PointF scaleEaseEnd   = new PointF(0.70f, 1f);

    public RecordRadarView(Context context) {
        super(context);
        initDefaults();
    }

    public RecordRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public RecordRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * Adds count new children and a new set without removing anything, so callers must clear the
     * old children first, as rebuild does through clearViews.
     */
    public final void buildAnimators() {
        LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int repeat = (repeatCount == 0 ? ValueAnimator.INFINITE : repeatCount);
        List<Animator> animators = new ArrayList<>();

        BezierInterpolator scaleInterpolator = new BezierInterpolator(scaleEaseStart, scaleEaseEnd);
        BezierInterpolator alphaInterpolator = new BezierInterpolator(alphaEaseStart, alphaEaseEnd);

        for (int i = 0; i < count; i++) {
            final PulseView pulseView = new PulseView(getContext());
            // Scale 0 keeps a view invisible while it waits out its start delay.
            pulseView.setScaleX(0.0f);
            pulseView.setScaleY(0.0f);
            pulseView.setAlpha(1.0f);
            addView(pulseView, i, lp);

            // A start delay applies only before the first cycle, so these offsets persist across
            // repeats.
            long delay = (long) (i * DEFAULT_DELAY_STEP_DURATION);

            // Scaling animation
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(SCALE_MIN_VALUE, SCALE_END_VALUE);
            scaleAnimator.setDuration(duration);
            scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
            scaleAnimator.setStartDelay(delay);
            scaleAnimator.setRepeatCount(repeat);
            scaleAnimator.setInterpolator(scaleInterpolator);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    pulseView.setScaleX(value);
                    pulseView.setScaleY(value);
                }
            });

            // Fading animation
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(ALPHA_MID_VALUE, ALPHA_MIN_VALUE, ALPHA_MIN_VALUE);
            alphaAnimator.setDuration(duration);
            alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
            alphaAnimator.setStartDelay(delay);
            alphaAnimator.setRepeatCount(repeat);
            alphaAnimator.setInterpolator(alphaInterpolator);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    pulseView.setAlpha(value);
                }
            });

            animators.add(scaleAnimator);
            animators.add(alphaAnimator);
        }

        animatorSet = new AnimatorSet();
        // All children start together; the stagger comes only from their start delays.
        animatorSet.playTogether(animators);
        animatorSet.addListener(animatorListener);
        // The radius is taken from the latest onMeasure. When this runs from the constructor, the
        // radius is still 0; onMeasure builds the gradient again once the size is known.
        shader = new LinearGradient(0, 0, 0, radius * 2,
                new int[]{GRADIENT_COLOR_START, GRADIENT_COLOR_END}, null, Shader.TileMode.REPEAT);
    }

    public final void clearViews() {
        stop();
        removeAllViews();
    }

    public final int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Example: density 2.75 and 2 dp give 5.5 + 0.5 = 6 px after truncation.
        return (int) (density * dp + 0.5f);
    }

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }

    public final void initDefaults() {
        color = DEFAULT_COLOR;
        count = DEFAULT_COUNT;
        duration = DEFAULT_DURATION;
        repeatCount = DEFAULT_REPEAT_COUNT;
        useRing = false;
        strokeWidth = dpToPx(2);
        buildAnimators();
    }

    public synchronized boolean isAnimating() {
        // False after release, which nulls the set.
        return animatorSet != null && running;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Center and radius use the area inside the padding: 200 x 160 with 10 px on each side
        // gives 180 x 140, center (90, 70), radius 70 and a gradient over y 0 to 140.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        centerX = 0.5f * availableWidth;
        centerY = 0.5f * availableHeight;
        radius = 0.5f * Math.min(availableWidth, availableHeight);
        shader = new LinearGradient(0, 0, 0, radius * 2,
                new int[]{GRADIENT_COLOR_START, GRADIENT_COLOR_END}, null, Shader.TileMode.REPEAT);
    }

    /**
     * Afterwards start, stop and isAnimating do nothing until a setter's rebuild creates a new
     * set.
     */
    public void release() {
        if (animatorSet != null) {
            LogUtil.log(TAG, "release ");
            stop();
            // Listeners are removed only after stop, so its end notification still clears running.
            animatorSet.removeAllListeners();
            List<Animator> childAnimations = animatorSet.getChildAnimations();
            if (childAnimations != null) {
                for (Animator childAnimator : childAnimations) {
                    childAnimator.removeAllListeners();
                }
            }
            animatorSet = null;
            clearAnimation();
            removeAllViews();
        }
    }

    public final void rebuild() {
        // Read before clearViews, which stops the set and clears running.
        boolean alreadyAnimating = isAnimating();
        clearViews();
        // 颜色与样式可能已变化，下次绘制时重新创建画笔
        paint = null;
        buildAnimators();
        if (alreadyAnimating) {
            start();
        }
    }

    public synchronized void start() {
        // Does nothing while running; running turns true through
        // animatorListener.onAnimationStart.
        if (animatorSet != null && !running) {
            animatorSet.start();
        }
    }

    public synchronized void stop() {
        if (animatorSet != null && running) {
            // end rather than cancel jumps the animators to their end values and notifies
            // onAnimationEnd, which clears running.
            animatorSet.end();
        }
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            rebuild();
            invalidate();
        }
    }

    public void setCount(int count) {
        // Rejects negatives only; 0 leaves an empty radar.
        if (count < MIN_COUNT) {
            throw new IllegalArgumentException("Count cannot be negative");
        }
        if (count != this.count) {
            this.count = count;
            rebuild();
            invalidate();
        }
    }

    public void setDuration(int duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Duration cannot be negative");
        }
        if (duration != this.duration) {
            this.duration = duration;
            rebuild();
            invalidate();
        }
    }

    public void setUseRing(boolean useRing) {
        if (this.useRing != useRing) {
            this.useRing = useRing;
            rebuild();
            invalidate();
        }
    }

    public final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animation) { running = true; }
        @Override public void onAnimationEnd(Animator animation) { running = false; }
        @Override public void onAnimationCancel(Animator animation) { running = false; }
        @Override public void onAnimationRepeat(Animator animation) {}
    };

    public class PulseView extends View {
        public PulseView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // paint belongs to the outer view, so the first PulseView to draw creates it for all
            // of them.
            if (paint == null) {
                paint = new Paint();
                paint.setColor(color);
                paint.setAntiAlias(true);
                paint.setStyle(useRing ? Paint.Style.STROKE : Paint.Style.FILL);
                paint.setStrokeWidth(useRing ? strokeWidth : 0);
            }
            paint.setShader(shader);
            // In ring mode the stroke is centered on the path, so with radius 70 and stroke 6 the
            // path lies at 64 and the outer edge at 67.
            canvas.drawCircle(centerX, centerY, useRing ? radius - strokeWidth : radius, paint);
        }
    }
}
