/*
 * Draws an animated loading ring that cycles through three top-to-bottom color pairs and turns the
 * whole view as it goes. startLoading runs a 600 ms linear ValueAnimator from -40 to 360. Each
 * frame stores the value in angle, derives the view rotation from angle and colorIndex, and
 * invalidates. onDraw reads state, angle and colorIndex to layer the current ring, the next pair's
 * ring and two gradient-tinted blur drawables. At the end of each pass the listener advances
 * colorIndex and, while loading, posts a message that starts the next pass. requestStop lets the
 * pass finish, then hands over to the controller.
 */
package com.heytap.speechassist.widget;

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
import androidx.annotation.Nullable;

public class BreenoLoadingView extends View {
    /**
     * Each pass starts here; while angle is negative only the header blur fades in, before the
     * next ring begins to sweep.
     */
    public static final int ANGLE_START = -40;
    public static final long ANIMATION_DURATION = 600L;
    public static final float ROTATION_BACK = -4.0f;
    public static final float ROTATION_STEP = 4.0f;
    public static final int FULL_CIRCLE = 360;
    public static final String TAG = "BreenoLoadingView";

    // 加载状态
    public static final int STATE_INITIAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_RING = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_RESET = 4;

    /**
     * Aliases of the states above; STATE_RING_SHRINK and STATE_RING_GROW both equal STATE_RING, so
     * onDraw cannot tell them apart.
     */
    public static final int STATE_SPINNING = STATE_LOADING;
    public static final int STATE_FINISHED = STATE_DONE;
    public static final int STATE_RING_SHRINK = STATE_RING;
    public static final int STATE_RING_GROW = STATE_RING;

    public static final int MAX_ALPHA = 255;
    public static final int ALPHA_STEP = 10;
    public static final int MAX_ALPHA_STEPS = 40;
    public static final float SCALE_FACTOR = 2.0f;
    /**
     * Rows are indexed by colorIndex, and (colorIndex + 1) % 3 picks the pair that sweeps in next,
     * so the row count must match the modulus 3 used in onDraw and the end listener.
     */
    public static final int[][] RING_COLORS = new int[][]{
            {R.color.preload_breeno_shader_color_top_round_1, R.color.preload_breeno_shader_color_bottom_round_1},
            {R.color.preload_breeno_shader_color_top_round_2, R.color.preload_breeno_shader_color_bottom_round_2},
            {R.color.preload_breeno_shader_color_top_round_3, R.color.preload_breeno_shader_color_bottom_round_3}
    };

    /**
     * The constructor replaces this with a rect 2 px larger than the styled width and height; it
     * sets the measured size, the ring and blur bounds and the gradient extent.
     */
    public Rect bounds = new Rect();
    public RectF rectF = new RectF();
    public Drawable headerBlur;
    public Drawable footerBlur;

    public RingRenderer ringDrawer;
    /**
     * -1 matches no case in onDraw, so nothing is drawn until a state is set.
     */
    public int state = -1;
    public int angle = 0;
    /**
     * Applied with setRotation at the end of every onDraw, so it turns the whole view rather than
     * the canvas.
     */
    public float rotation = 0.0f;
    public Paint paint = new Paint();
    public ValueAnimator animator;
    public int colorIndex = 0;
    public Context context;
    /**
     * Stays 0 until setBreenoRingRadius runs while state is STATE_RING; onDraw hands it to the
     * renderer only in that state.
     */
    public float ringRadius;
    public boolean pendingStop = false;
    public LoadingController loadingController;
    /**
     * Handler() with no looper binds to the thread that builds the view; starting the animator
     * from a message rather than inside onAnimationEnd defers the restart until the end callback
     * has returned.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BreenoLoadingView.STATE_LOADING) {
                animator.start();
            }
        }
    };

    public BreenoLoadingView(Context context) {
        this(context, null);
    }

    public BreenoLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public BreenoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BreenoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every dimension falls back to 0 when its attribute is missing.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorBreenoLoading, defStyleAttr, 0);
        int width = ta.getDimensionPixelSize(R.styleable.ColorBreenoLoading_colorBreenoLoadingWidth, 0);
        int height = ta.getDimensionPixelSize(R.styleable.ColorBreenoLoading_colorBreenoLoadingHeight, 0);
        int ringRadius = ta.getDimensionPixelSize(R.styleable.ColorBreenoLoading_colorBreenoLoadingRingRadius, 0);
        int strokeWidth = ta.getDimensionPixelSize(R.styleable.ColorBreenoLoading_colorBreenoLoadingStrokeWidth, 0);
        headerBlur = ta.getDrawable(R.styleable.ColorBreenoLoading_colorBreenoLoadingHeaderBlur);
        footerBlur = ta.getDrawable(R.styleable.ColorBreenoLoading_colorBreenoLoadingFooterBlur);
        ta.recycle();

        // With all attributes missing the bounds are 2 x 2, so onDraw's isEmpty check still
        // passes.
        bounds = new Rect(0, 0, width + 2, height + 2);
        rectF = new RectF(bounds);
        ringDrawer = new RingRenderer(context, ringRadius, strokeWidth + 1);
        ringDrawer.setBounds(bounds);
        // Must run in the constructor: the handler, startLoading and reset all use animator
        // without a null check.
        initAnimators();
        this.context = context;
    }

    public final void initAnimators() {
        // One pass covers 400 integer steps of angle: 40 below zero, then a full 360.
        animator = ValueAnimator.ofInt(ANGLE_START, FULL_CIRCLE);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Integer) animation.getAnimatedValue();
                rotation = computeRotation(angle);
                BreenoLoadingView.this.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // angle keeps this start value until the first update of the next pass.
                angle = ANGLE_START;
                // Runs on every end, including the one a cancel in reset triggers; 2 wraps to 0.
                colorIndex = (colorIndex + 1) % 3;
                if (state == STATE_LOADING && !pendingStop) {
                    handler.sendEmptyMessage(STATE_LOADING);
                } else if (pendingStop) {
                    pendingStop = false;
                    if (loadingController != null) {
                        state = STATE_RING;
                        colorIndex = 0;
                        loadingController.onStopped();
                    }
                }
            }
        });
    }

    /**
     * Draws one blur drawable into an offscreen layer, then fills the bounds with a vertical
     * gradient in SRC_IN mode, so only the drawable's pixels survive, recolored by the gradient
     * but keeping their alpha; restoreToCount composites the layer back.
     */
    public final void drawBlurLayer(Canvas canvas, float centerX, float centerY, int angle, Drawable drawable, boolean isHeader, int topColor, int bottomColor) {
        int alpha;
        int saveCount = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
        // Header alpha is full at angle >= 0 and fades in over the negative phase: -40 gives 255 -
        // 240 = 15, -10 gives 195.
        if (isHeader) {
            alpha = MAX_ALPHA;
            if (angle < 0) {
                alpha += angle * 6;
            }
        } else {
            alpha = MAX_ALPHA;
            if (angle > 0 && (alpha = angle * 25) > MAX_ALPHA) {
                alpha = MAX_ALPHA;
            }
        }
        // For the footer at angle 0 this yields 0; onDraw draws the footer only when angle >= 0.
        if (!isHeader && angle <= 0) {
            alpha = -angle * 6;
        }
        drawable.setAlpha(alpha);
        if (isHeader) {
            // The header turns with the sweep around the center and is turned back so later
            // drawing uses the unrotated canvas.
            canvas.rotate((float) angle, centerX, centerY);
            drawable.setBounds(this.bounds);
            drawable.draw(canvas);
            canvas.rotate((float) (-angle), centerX, centerY);
        } else {
            // The footer gets a fixed 4 degree tilt, undone by the -4 below.
            canvas.rotate(ROTATION_STEP, centerX, centerY);
            drawable.setBounds(this.bounds);
            drawable.draw(canvas);
            canvas.rotate(ROTATION_BACK, centerX, centerY);
        }
        Shader gradient = new LinearGradient(this.bounds.right / 2.0f, (float) this.bounds.top, this.bounds.right / 2.0f, (float) this.bounds.bottom, new int[]{topColor, bottomColor}, (float[]) null, Shader.TileMode.CLAMP);
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setShader(gradient);
        this.paint.setAlpha(MAX_ALPHA);
        // SRC_IN keeps the gradient only where the layer already holds drawable pixels, scaled by
        // their alpha.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(this.bounds, this.paint);
        this.paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // reset cancels the animator and leaves state STATE_DONE, which draws nothing.
        reset();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!(this.bounds == null || this.bounds.isEmpty())) {
            switch (state) {
                case STATE_INITIAL:
                    int top_color_initial = this.context.getResources().getColor(RING_COLORS[this.colorIndex][0]);
                    int bottom_color_initial = this.context.getResources().getColor(RING_COLORS[this.colorIndex][1]);
                    this.ringDrawer.drawRing(canvas, FULL_CIRCLE, top_color_initial, bottom_color_initial);
                    break;
                // The current pair is drawn as a full ring; while angle < 0 only the header blur
                // fades in, in the next pair's colors, and from angle 0 on the next pair's ring is
                // drawn with the swept angle and both blurs go on top.
                case STATE_LOADING:
                    int top_color = this.context.getResources().getColor(RING_COLORS[this.colorIndex][0]);
                    int bottom_color = this.context.getResources().getColor(RING_COLORS[this.colorIndex][1]);
                    this.ringDrawer.drawRing(canvas, FULL_CIRCLE, top_color, bottom_color);
                    int top_color_next = this.context.getResources().getColor(RING_COLORS[(this.colorIndex + 1) % 3][0]);
                    int bottom_color_next = this.context.getResources().getColor(RING_COLORS[(this.colorIndex + 1) % 3][1]);
                    if (this.angle < 0) {
                        drawBlurLayer(canvas, this.rectF.width() / 2.0f, this.rectF.height() / 2.0f, this.angle, this.headerBlur, true, top_color_next, bottom_color_next);
                        break;
                    } else {
                        this.ringDrawer.drawRing(canvas, angle, top_color_next, bottom_color_next);
                        drawBlurLayer(canvas, this.rectF.width() / 2.0f, this.rectF.height() / 2.0f, this.angle, this.headerBlur, true, top_color_next, bottom_color_next);
                        drawBlurLayer(canvas, this.rectF.width() / 2.0f, this.rectF.height() / 2.0f, this.angle, this.footerBlur, false, top_color_next, bottom_color_next);
                        break;
                    }
                // After a completed stop colorIndex is 0, so this ring uses the first color pair.
                case STATE_RING:
                    int top_color2 = this.context.getResources().getColor(RING_COLORS[this.colorIndex][0]);
                    int bottom_color2 = this.context.getResources().getColor(RING_COLORS[this.colorIndex][1]);
                    this.ringDrawer.setRingRadius(this.ringRadius);
                    this.ringDrawer.drawRing(canvas, FULL_CIRCLE, top_color2, bottom_color2);
                    break;
                // Draws nothing and zeroes colorIndex and rotation, so the setRotation below turns
                // the view back to 0; STATE_DONE and -1 match no case and leave the canvas empty.
                case STATE_RESET:
                    this.colorIndex = 0;
                    this.rotation = 0.0f;
                    break;
            }
        }
        // 将计算出的旋转角度应用到视图
        this.setRotation(this.rotation);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view always asks for the bounds size fixed in the
        // constructor.
        setMeasuredDimension(this.bounds.width(), this.bounds.height());
    }

    /**
     * Each pass turns the view 120 degrees: angle * 120 / 400 runs from -12 to 108, plus 0, 120 or
     * 240 by colorIndex. A pass with index 0 ends at 108 and the next, with index 1, starts at -12
     * + 120 = 108, so there is no jump; index 2 ends at 348 and index 0 restarts at -12, the same
     * orientation.
     */
    public final float computeRotation(int angle) {
        float sweep = (float) angle;
        return (1.0f * sweep) * 120 / 400 * 1.0f + (float) (this.colorIndex * FULL_CIRCLE / 3);
    }

    public void reset() {
        this.ringDrawer.clear();
        this.state = STATE_DONE;
        this.angle = ANGLE_START;
        this.colorIndex = 0;
        this.rotation = 0.0f;
        // cancel also runs the end listener, which advances colorIndex once more after the zeroing
        // above; with state STATE_DONE it posts no restart.
        if (this.animator.isRunning()) {
            this.animator.cancel();
        }
    }

    /**
     * Does not stop at once: the current pass runs to 360 and the end listener then hands over;
     * the controller given here replaces any set through setLoadingController.
     */
    public void requestStop(LoadingController loadingController) {
        this.pendingStop = true;
        this.loadingController = loadingController;
    }

    /**
     * Only sets state and redraws; the animator is not started or stopped.
     */
    public void setLoadingStatus(int state) {
        this.state = state;
        invalidate();
    }

    public void startLoading() {
        this.state = STATE_LOADING;
        LogUtil.log(TAG, "startLoading");
        this.animator.start();
    }

    @Keep
    public void setBreenoRingRadius(float radius) {
        if (this.state == STATE_RING) {
            ringRadius = radius;
            invalidate();
        }
    }

    @Keep
    public float getRingRadius() {
        return ringRadius;
    }

    public void setLoadingController(BreenoLoadingView.LoadingController loadingController) {
        this.loadingController = loadingController;
    }

    /**
     * Called from the end listener once a requested stop has completed.
     */
    public interface LoadingController {
        void onStopped();
    }
}
