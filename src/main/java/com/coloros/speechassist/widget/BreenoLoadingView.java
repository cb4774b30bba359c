/*
 * Draws an animated loading ring that changes colour once per 600 ms animator pass, sweeping an
 * arc in the next of three gradient colour pairs over the current one. The animator's update
 * listener stores the swept angle and a rotation value. onDraw uses loadingState to choose what to
 * paint, then rotates the whole view by that value. Each pass ends by moving arcIndex forward.
 * While the state is 1 and no stop is pending, it posts a message that starts the next pass.
 * stopLoading only sets a flag, and the end of the current pass acts on it by switching to state 2
 * and calling the controller.
 */
package com.coloros.speechassist.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

public class BreenoLoadingView extends View {
    public static final int FULL_CIRCLE_DEGREES = 360;
    public static final long ANIMATION_DURATION_MS = 600;
    public static final int STATE_LOADING = 1;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_FINISHING = 2;
    public static final float MAX_RING_RADIUS_SCALE = 2.0f;
    public static final float MIN_SWEEP_OFFSET = -4.0f;
    public static final float SWEEP_OFFSET = 4.0f;
    public static final int MAX_ALPHA = 255;
    public static final int START_ANGLE = -40;
    public static final int LAYER_STEP = 10;
    public static final int LAYER_OFFSET = 40;
    public static final String TAG = "BreenoLoadingView";
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_RESET = 4;
    public static final int LAYER_COUNT = 2;
    /**
     * Three top and bottom colour pairs indexed by arcIndex, which this class keeps in 0..2 by
     * taking the next index modulo 3 or resetting it to 0.
     */
    public static final int[][] RING_COLORS = {
            {R.color.preload_breeno_shader_color_top_round_1, R.color.preload_breeno_shader_color_bottom_round_1},
            {R.color.preload_breeno_shader_color_top_round_2, R.color.preload_breeno_shader_color_bottom_round_2},
            {R.color.preload_breeno_shader_color_top_round_3, R.color.preload_breeno_shader_color_bottom_round_3}
    };

    public Rect bounds = new Rect();
    public RectF boundsF = new RectF();
    public RingDrawer ringDrawer;
    public float ringRadius;
    public ValueAnimator animator;
    /**
     * Holds the animator's current value, from -40 up to 360; negative values are the lead-in
     * before the new arc begins to sweep.
     */
    public int animatedAngle = 0;
    public Drawable headerBlur;
    public Drawable footerBlur;
    /**
     * Applied to the whole view at the end of every onDraw; see calculateRotation for how it is
     * derived.
     */
    public float rotationAngle = 0f;
    public Paint paint = new Paint();
    public int arcIndex = 0;
    /**
     * Starts at -1, which matches no case in onDraw, so no ring is painted until a status is set
     * or startLoading runs.
     */
    public int loadingState = -1;
    /**
     * Set by stopLoading and acted on only when the current animator pass ends.
     */
    public boolean pendingStop = false;
    public LoadingController loadingController;
    /**
     * Starts the next pass when a message with what 1 arrives; the no-argument Handler uses the
     * looper of the thread that builds the view, so the restart runs after the end callback
     * instead of inside it.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                animator.start();
            }
        }
    };

    public BreenoLoadingView(Context context) {
        this(context, null);
    }

    public BreenoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public BreenoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BreenoLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        int viewWidth;
        int viewHeight;
        // This local radius is passed to RingDrawer; in this class the field ringRadius is set
        // only by setBreenoRingRadius.
        int ringRadius;
        int strokeWidth;

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ColorBreenoLoading, defStyleAttr, 0);

        viewWidth = ta.getDimensionPixelSize(
                R.styleable.ColorBreenoLoading_colorBreenoLoadingWidth, 0);
        viewHeight = ta.getDimensionPixelSize(
                R.styleable.ColorBreenoLoading_colorBreenoLoadingHeight, 0);
        ringRadius = ta.getDimensionPixelSize(
                R.styleable.ColorBreenoLoading_colorBreenoLoadingRingRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(
                R.styleable.ColorBreenoLoading_colorBreenoLoadingStrokeWidth, 0);
        headerBlur = ta.getDrawable(R.styleable.ColorBreenoLoading_colorBreenoLoadingHeaderBlur);
        footerBlur = ta.getDrawable(R.styleable.ColorBreenoLoading_colorBreenoLoadingFooterBlur);

        // All attributes and both drawables are read before recycling, because the TypedArray must
        // not be used afterwards.
        ta.recycle();

        // The view is two pixels larger than the attribute size in each dimension, and onMeasure
        // reports exactly this size; a 100 x 100 attribute gives a 102 x 102 view.
        bounds = new Rect(0, 0, viewWidth + 2, viewHeight + 2);
        boundsF = new RectF(bounds);

        ringDrawer = new RingDrawer(context, ringRadius, strokeWidth + 1);
        ringDrawer.setBounds(bounds);

        initAnimator();
    }

    @Keep
    public float getRingRadius() {
        return ringRadius;
    }

    public final void initAnimator() {
        // Each pass runs linearly from -40 to 360 over 600 ms, so the first 40 of its 400 steps
        // (60 ms) come before the sweep angle turns positive.
        animator = ValueAnimator.ofInt(START_ANGLE, FULL_CIRCLE_DEGREES);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedAngle = (int) animation.getAnimatedValue();
                rotationAngle = calculateRotation(animatedAngle);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns the angle to the lead-in value, so any draw between passes paints no
                // partial arc.
                animatedAngle = START_ANGLE;
                // Moves to the next colour pair: 0, 1, 2, then back to 0. The colour that has just
                // finished sweeping becomes the base ring.
                arcIndex = (arcIndex + 1) % 3;
                if (loadingState == STATE_LOADING && !pendingStop) {
                    messageHandler.sendEmptyMessage(STATE_LOADING);
                } else if (pendingStop) {
                    pendingStop = false;
                    if (loadingController != null) {
                        loadingState = STATE_FINISHING;
                        arcIndex = STATE_IDLE;
                        loadingController.onLoadingFinished();
                    }
                }
            }
        });
    }

    /**
     * Paints one blur drawable into an offscreen layer, then draws a gradient rectangle with
     * SRC_IN so the gradient shows only where the drawable left pixels; restoring the layer
     * composites the tinted shape onto the canvas.
     */
    public final void drawGradientLayer(Canvas canvas, float viewCenterX, float viewCenterY, int angle,
                                        Drawable drawable, boolean isHeader, int colorStart, int colorEnd) {
        int[] colors = {colorStart, colorEnd};
        float[] positions = null;
        int alpha;

        int saveCount = canvas.saveLayer(boundsF, null, 0x1F);

        if (isHeader) {
            if (angle >= 0) {
                alpha = MAX_ALPHA;
            } else {
                // The header fades in during the lead-in: angle -40 gives 255 - 240 = 15, and
                // angle -1 gives 249.
                alpha = MAX_ALPHA + angle * 6;
            }
        } else if (angle <= 0) {
            // The footer uses the same factor of 6 in the opposite direction. Once the sweep
            // starts it comes in fast: angle 5 gives 125, and from angle 11 it is capped at 255.
            alpha = -angle * 6;
        } else {
            alpha = angle * 25;
            if (alpha > MAX_ALPHA) {
                alpha = MAX_ALPHA;
            }
        }

        drawable.setAlpha(alpha);

        // The header turns with the sweep angle around the centre and is turned back afterwards,
        // so the gradient rectangle below is drawn without rotation. The footer instead uses a
        // fixed 4 degree offset.
        if (isHeader) {
            canvas.rotate(angle, viewCenterX, viewCenterY);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
            canvas.rotate(-angle, viewCenterX, viewCenterY);
        } else {
            canvas.rotate(SWEEP_OFFSET, viewCenterX, viewCenterY);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
            canvas.rotate(MIN_SWEEP_OFFSET, viewCenterX, viewCenterY);
        }

        // A vertical gradient through the horizontal middle, running from the top colour at the
        // top edge to the bottom colour at the bottom edge.
        LinearGradient gradient = new LinearGradient(
                bounds.right / 2.0f, bounds.top,
                bounds.right / 2.0f, bounds.bottom,
                colors, positions, Shader.TileMode.CLAMP);

        // The paint is a shared field, so it is reset each time to drop the shader and mode left
        // by the previous layer.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(gradient);
        paint.setAlpha(MAX_ALPHA);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(bounds, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator and clears the state so that no restart is posted once the view
        // leaves the window.
        reset();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int color1Start;
        int color1End;
        int color2Start;
        int color2End;
        int nextIndex;

        // With empty bounds no ring is drawn, but the rotation below is still applied.
        if (bounds != null && !bounds.isEmpty()) {
            switch (loadingState) {
                case STATE_IDLE:
                    color1Start = mContext.getResources().getColor(RING_COLORS[arcIndex][0]);
                    color1End = mContext.getResources().getColor(RING_COLORS[arcIndex][1]);
                    ringDrawer.drawRing(canvas, FULL_CIRCLE_DEGREES, color1Start, color1End);
                    break;
                case STATE_ACTIVE:
                    color1Start = mContext.getResources().getColor(RING_COLORS[arcIndex][0]);
                    color1End = mContext.getResources().getColor(RING_COLORS[arcIndex][1]);
                    ringDrawer.drawRing(canvas, FULL_CIRCLE_DEGREES, color1Start, color1End);
                    // The overlay uses the next colour pair, which becomes the base ring once the
                    // pass ends and arcIndex moves forward.
                    nextIndex = (arcIndex + 1) % 3;
                    color2Start = mContext.getResources().getColor(RING_COLORS[nextIndex][0]);
                    color2End = mContext.getResources().getColor(RING_COLORS[nextIndex][1]);
                    // During the lead-in only the fading header blur is drawn. After that, the
                    // partial arc grows to animatedAngle degrees and both blurs sit on top of it.
                    if (animatedAngle < 0) {
                        drawGradientLayer(canvas, boundsF.width() / 2.0f, boundsF.height() / 2.0f,
                                animatedAngle, headerBlur, true, color2Start, color2End);
                    } else {
                        ringDrawer.drawRing(canvas, animatedAngle, color2Start, color2End);
                        drawGradientLayer(canvas, boundsF.width() / 2.0f, boundsF.height() / 2.0f,
                                animatedAngle, headerBlur, true, color2Start, color2End);
                        drawGradientLayer(canvas, boundsF.width() / 2.0f, boundsF.height() / 2.0f,
                                animatedAngle, footerBlur, false, color2Start, color2End);
                    }
                    break;
                case STATE_DONE:
                    color1Start = mContext.getResources().getColor(RING_COLORS[arcIndex][0]);
                    color1End = mContext.getResources().getColor(RING_COLORS[arcIndex][1]);
                    // Pushes the radius most recently given to setBreenoRingRadius to the drawer
                    // before painting the full ring.
                    ringDrawer.setRadius(ringRadius);
                    ringDrawer.drawRing(canvas, FULL_CIRCLE_DEGREES, color1Start, color1End);
                    break;
                case STATE_CANCELLED:
                    break;
                case STATE_RESET:
                    arcIndex = STATE_IDLE;
                    rotationAngle = 0f;
                    break;
                default:
                    break;
            }
        }

        // Called on every draw, so a change to rotationAngle, including the reset in state 4,
        // reaches the view on the next frame.
        setRotation(rotationAngle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always asks for the attribute size plus two.
        setMeasuredDimension(bounds.width(), bounds.height());
    }

    /**
     * Turns 400 degrees of animator range into 120 degrees of rotation, offset by 120 for each
     * colour step. With arcIndex 1, angle -40 gives -12 + 120 = 108, and angle 360 gives 108 + 120
     * = 228.
     */
    public final float calculateRotation(int angle) {
        return angle * 120 * 1.0f / 400 * 1.0f + (120 * arcIndex);
    }

    public void reset() {
        ringDrawer.reset();
        // The state is changed before cancelling, so the end callback that the cancel triggers
        // does not post another pass.
        loadingState = STATE_CANCELLED;
        animatedAngle = START_ANGLE;
        arcIndex = STATE_IDLE;
        rotationAngle = 0f;
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Does not stop the animator at once. The stop takes effect when the current 600 ms pass ends,
     * which then calls this controller.
     */
    public void stopLoading(LoadingController loadingController) {
        pendingStop = true;
        this.loadingController = loadingController;
    }

    public void startLoading() {
        // Uses the value 1, which is the same value the end callback checks to decide whether to
        // keep cycling.
        loadingState = STATE_ACTIVE;
        Logger.log(TAG, "startLoading");
        animator.start();
    }

    @Keep
    public void setBreenoRingRadius(float radius) {
        // Ignored unless the state is 2, which is the value the end callback sets after a stop.
        if (loadingState == STATE_FINISHING) {
            ringRadius = radius;
            invalidate();
        }
    }

    public void setLoadingController(LoadingController loadingController) {
        this.loadingController = loadingController;
    }

    /**
     * Accepts any value. Values outside 0..4 paint nothing but still apply the rotation.
     */
    public void setLoadingStatus(int status) {
        loadingState = status;
        invalidate();
    }

    /**
     * Notified once a stop requested through stopLoading takes effect at the end of a pass.
     */
    public interface LoadingController {
        void onLoadingFinished();
    }
}
