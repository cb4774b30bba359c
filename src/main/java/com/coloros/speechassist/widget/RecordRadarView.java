/*
 * Shows a pulsing radar effect: a FrameLayout fills itself with a set number of circle child
 * views. Each circle is driven by a scale animator and an alpha animator, and each circle starts
 * one second after the previous one. All circles read the same shared fields, so onMeasure updates
 * the centre, radius and shader in one place for every child. Each setter that changes the look or
 * the timing calls rebuild, which removes the circles, discards the shared Paint and creates new
 * circles and animators, then restarts playback if it was running. An animator listener keeps the
 * running flag in step with the AnimatorSet.
 */
package com.coloros.speechassist.widget;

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
import android.widget.FrameLayout;

import java.util.ArrayList;

public class RecordRadarView extends FrameLayout {
    public static final int DEFAULT_REPEAT_COUNT = 0;
    public static final int DEFAULT_COUNT = 3;
    public static final int DEFAULT_DURATION = 2700;
    public static final long DELAY_STEP = 1000;
    public static final int DEFAULT_DURATION_SHORT = 1700;
    public static final int DEFAULT_REPEAT_MODE = 0;
    public static final int DEFAULT_STROKE_DP = 2;
    public static final float CENTER_RATIO = 0.5f;
    public static final float ALPHA_START = 0.4f;
    public static final float ALPHA_END = 0;
    public static final float SCALE_START = 0.38f;
    public static final float SCALE_END = 2.1f;
    public static final int DEFAULT_COLOR = Color.argb(255, 255, 0, 30);
    public static final int GRADIENT_COLOR = Color.argb(255, 150, 0, 255);
    public static final int RING_COLOR = Color.argb(255, 255, 0, 30);
    public int duration;
    public int count;
    public int repeatCount;
    public boolean useRing;
    public int strokeWidth;
    public LinearGradient shader;
    public AnimatorSet animatorSet;
    public boolean running;
    public Paint paint;
    public int color;
    public float centerX;
    public float centerY;
    public float maxRadius;
    /**
     * Control points for BezierInterpolator; the alpha pair (0.17 and 0.83 on the diagonal) and
     * the scale pair (0.3, 0 and 0.7, 1) set the easing of each animator.
     */
    public PointF alphaControl1 = new PointF(0.17f, 0.17f);
    public PointF alphaControl2 = new PointF(0.83f, 0.83f);
    public PointF scaleControl1 = new PointF(0.3f, 0.0f);
    public PointF scaleControl2 = new PointF(0.7f, 1.0f);
    /**
     * The only place that writes the running flag, which start, stop and isAnimating all read.
     */
    public final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
            running = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            running = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            running = true;
        }
    };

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

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Creates count circles along with a scale and an alpha animator for each. Circle i is delayed
     * by i seconds, so with three circles they start at 0, 1000 and 2000 ms.
     */
    public final void createAnimators() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int repeatCount = this.repeatCount;
        // A repeat count of 0 means repeat forever here, not play once.
        if (repeatCount == 0) {
            repeatCount = ValueAnimator.INFINITE;
        }
        ArrayList<Animator> animatorList = new ArrayList<>();
        BezierInterpolator scaleInterpolator = new BezierInterpolator(scaleControl1, scaleControl2);
        BezierInterpolator alphaInterpolator = new BezierInterpolator(alphaControl1, alphaControl2);

        for (int i = 0; i < count; i++){
            RadarCircleView circle = new RadarCircleView(getContext());
            // Circles start invisible at scale 0 until their delayed animator begins and sets
            // 0.38.
            circle.setScaleX(0);
            circle.setScaleY(0);
            circle.setAlpha(1);
            addView(circle, i, params);

            long delay = DELAY_STEP * i;

            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(SCALE_START, SCALE_END);
            scaleAnimator.setDuration(RecordRadarView.this.duration);
            scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
            scaleAnimator.setStartDelay(delay);
            scaleAnimator.setRepeatCount(repeatCount);
            scaleAnimator.setInterpolator(scaleInterpolator);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    circle.setScaleX(value);
                    circle.setScaleY(value);
                }
            });
            // With three keyframes, alpha drops from 0.4 to 0 over the first half of each cycle
            // and stays at 0 for the second half, while the circle keeps growing to 2.1 times its
            // size.
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(ALPHA_START, ALPHA_END, ALPHA_END);
            alphaAnimator.setDuration(RecordRadarView.this.duration);
            alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
            alphaAnimator.setStartDelay(delay);
            alphaAnimator.setRepeatCount(repeatCount);
            alphaAnimator.setInterpolator(alphaInterpolator);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    circle.setAlpha(value);
                }
            });

            animatorList.add(scaleAnimator);
            animatorList.add(alphaAnimator);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(animatorListener);

        // Built from maxRadius at this moment, which is 0 before the first measure; onMeasure
        // builds it again once the size is known.
        shader = new LinearGradient(0, 0, 0, maxRadius * 2f,
                new int[]{GRADIENT_COLOR, RING_COLOR}, null, Shader.TileMode.REPEAT);
    }

    /**
     * Clear & stop the radar animations
     */
    public final void clearRadar() {
        // Stops playback before removing the views that the animators still reference.
        stop();
        removeAllViews();
    }

    public final int dpToPx(float dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 2 dp
        // at density 3 gives 6.5, which truncates to 6.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void initDefaults() {
        color = DEFAULT_COLOR;
        count = DEFAULT_COUNT;
        duration = DEFAULT_DURATION;
        repeatCount = DEFAULT_REPEAT_COUNT;
        useRing = false;
        // This runs before createAnimators, whose circles read strokeWidth when they draw.
        strokeWidth = dpToPx(DEFAULT_STROKE_DP);

        createAnimators();
    }

    public synchronized boolean isAnimating() {
        // True only between the set's start and its end or cancel, as reported by the listener.
        return animatorSet != null && running;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Works on the area inside the padding. A 200 x 300 content area gives a centre of (100,
        // 150) and a maxRadius of 100, so the gradient spans 0 to 200 vertically and then repeats.
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        centerX = w * CENTER_RATIO;
        centerY = h * CENTER_RATIO;
        maxRadius = Math.min(w, h) * CENTER_RATIO;
        shader = new LinearGradient(0, 0, 0, maxRadius * 2f,
                new int[]{GRADIENT_COLOR, RING_COLOR}, null, Shader.TileMode.REPEAT);
    }

    /**
     * Rebuild the circles, animators and canvas Paint, restarting the animation if it was running
     */
    public final void rebuild() {
        // Reads the state before clearRadar ends the set, which would set the flag to false.
        boolean running = isAnimating();

        clearRadar();
        // Dropping the shared Paint makes the next circle draw build a new one with the current
        // colour, style and stroke.
        paint = null;
        createAnimators();

        if (running) start();
    }

    public synchronized void start() {
        // Does nothing while running, so a repeated call does not restart the set.
        if (animatorSet != null && !running){
            animatorSet.start();
        }
    }

    public synchronized void stop() {
        if (animatorSet != null && running){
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
        // A count of 0 is allowed and leaves the view with no circles and an empty animator set.
        if (count < 0) {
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

    /**
     * Each circle draws itself at the shared centre, so all of them overlap exactly, and their
     * different sizes come only from scaling each view.
     */
    public class RadarCircleView extends View {
        public RadarCircleView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The paint is created lazily, once, and shared by all circles, so its colour, style
            // and stroke follow the fields as they are when the first circle draws after a
            // rebuild.
            if (paint == null) {
                paint = new Paint();
                paint.setColor(color);
                paint.setAntiAlias(true);
                paint.setStyle(useRing ? Paint.Style.STROKE : Paint.Style.FILL);
                paint.setStrokeWidth(useRing ? strokeWidth : 0);
            }
            // Set on every draw because onMeasure can replace the shader after the paint was
            // created.
            paint.setShader(shader);

            // In ring mode the radius shrinks by the stroke width so the stroke is pulled inward
            // from the edge.
            canvas.drawCircle(centerX, centerY, useRing ? (maxRadius - strokeWidth) : maxRadius, paint);
        }
    }
}
