/*
 * Draws a circular arc loading indicator in three modes kept in mRotateMode: 0 for manual, 1 for
 * auto-rotate, 2 for finish. In manual mode, drawCirclePath sets the arc length from a pull
 * fraction. startToRefresh and finishToRefresh record a start time and switch mode. onDraw then
 * recomputes the path or rotation from the elapsed time and posts another invalidate, so frames
 * keep coming while the mode is 1 or 2. Size and stroke are fixed from dimension resources when
 * the view is constructed.
 */
package com.nearme.note.view.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.VisibleForTesting;

import com.oplus.note.R;

public class ColorRefreshLoadingView extends ProgressBar {
    /**
     * Mode values, although the code compares mRotateMode against the literals 0, 1 and 2.
     */
    public static final int AUTO_ROTATE_MODE = 1;
    public static final int FINISH_ROTATE_MODE = 2;
    public static final long FINISH_TIME = 400;
    public static final int MANUAL_ROTATE_MODE = 0;
    private static final int RECT_LEFT = 0;
    private static final int RECT_TOP = 0;
    private static final long ROTATE_SCALE = 360;
    public static final long ROTATE_TIME = 800;
    private static final long START_ANGLE = 270;
    private Paint mPaint;
    private Path mPath;
    private RectF mRectF;
    private int mStrokeWidth = 0;
    private int mPaintColor = 0;
    private float mRotateAngle = 0.0f;
    /**
     * Rotation captured by finishToRefresh, which the finish animation starts from.
     */
    private float mAngle2 = 0.0f;
    private int mRotateMode = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private float mRotationX;
    private float mRotationY;

    /**
     * Start time of auto rotation; the angle is measured from it.
     */
    @VisibleForTesting
    public long mTime1;

    /**
     * Start time of the finish animation.
     */
    @VisibleForTesting
    public long mTime2;

    /**
     * Clamps value into [min, max]; note that value is the last argument.
     */
    public static float constrain(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Example: 200 ms after finishToRefresh the fraction is 0.5, so the arc starts at (270 + 180)
     * % 360 = 90 degrees and sweeps 360 * 0.5 * 0.9 = 162. From 400 ms on, the view is hidden and
     * no further frame is posted, which ends the loop.
     */
    private void finishRotate() {
        long elapsed = System.currentTimeMillis() - this.mTime2;
        if (elapsed >= FINISH_TIME) {
            setVisibility(View.GONE);
            return;
        }
        // Fraction of the finish run, e.g. 100 ms elapsed gives 0.25.
        float fractionComplete = constrain(0.0f, 1.0f, ((float) elapsed) / FINISH_TIME);
        this.mPath.reset();
        this.mPath.arcTo(this.mRectF, (START_ANGLE + (((float) ROTATE_SCALE) * fractionComplete)) % 360.0f, (float) (360.0f * (1.0f - fractionComplete) * 0.9d));
        // Move from the angle held when finishing towards a full turn
        this.mRotateAngle = (((float) ROTATE_SCALE) - this.mAngle2) * constrain(0.0f, 1.0f, ((float) ((System.currentTimeMillis() - this.mTime2) % FINISH_TIME)) / FINISH_TIME) + this.mAngle2;
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                ColorRefreshLoadingView.this.invalidate();
            }
        });
    }

    /**
     * Needs mWidth, mHeight and mStrokeWidth already set, so the constructor reads them first. The
     * arc rectangle is inset by the stroke width on each side, and its centre becomes the rotation
     * pivot used by onDraw.
     */
    private void init() {
        int i = this.mStrokeWidth;
        this.mRectF = new RectF((float) ((i + 0) + 0), (float) ((i + 0) + 0), (float) (this.mWidth - i), (float) (this.mHeight - i));
        this.mRotationX = ((this.mRectF.right - this.mRectF.left) / 2.0f) + this.mRectF.left;
        this.mRotationY = ((this.mRectF.bottom - this.mRectF.top) / 2.0f) + this.mRectF.top;
        this.mPath = new Path();
        this.mPaint = new Paint();
        this.mPaint.setMaskFilter(new EmbossMaskFilter(new float[]{this.mRotationX, this.mRotationX, 200.0f}, 0.7f, 5.0f, 2.0f));
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth((float) this.mStrokeWidth);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        this.mPaint.setColor(this.mPaintColor);
    }

    private void startRotate() {
        // Cycles every 800 ms; for example, 400 ms into a turn gives 0.5 * 360 = 180 degrees.
        this.mRotateAngle = constrain(0.0f, 1.0f, ((float) ((System.currentTimeMillis() - this.mTime1) % ROTATE_TIME)) / 800.0f) * 360.0f;
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                ColorRefreshLoadingView.this.invalidate();
            }
        });
    }

    /**
     * A fraction of 1.0 draws a 324-degree arc starting at the top, because the 0.9 factor leaves
     * a gap. It also drops back to manual mode with no rotation.
     */
    public void drawCirclePath(float f2) {
        setVisibility(View.VISIBLE);
        this.mRotateMode = 0;
        this.mRotateAngle = 0.0f;
        this.mPath.reset();
        this.mPath.arcTo(this.mRectF, (float) START_ANGLE, (float) (f2 * 360.0f * 0.9d));
        invalidate();
    }

    public void finishToRefresh() {
        this.mRotateMode = 2;
        this.mTime2 = System.currentTimeMillis();
        this.mAngle2 = this.mRotateAngle;
        invalidate();
    }

    public int getRotateMode() {
        return this.mRotateMode;
    }

    public boolean isAutoRotateMode() {
        return getVisibility() == View.VISIBLE && this.mRotateMode == 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Manual mode draws the current path without scheduling another frame.
        int i = this.mRotateMode;
        if (i == 1) {
            startRotate();
        } else if (i == 2) {
            finishRotate();
        }
        canvas.rotate(this.mRotateAngle, this.mRotationX, this.mRotationY);
        canvas.drawPath(this.mPath, this.mPaint);
    }

    @Override
    public void onMeasure(int i, int i2) {
        // Ignores the parent's measure specs and always takes the fixed size.
        setMeasuredDimension(this.mWidth, this.mHeight);
    }

    public void startToRefresh() {
        this.mRotateMode = 1;
        this.mTime1 = System.currentTimeMillis();
        invalidate();
    }

    public ColorRefreshLoadingView(Context context) {
        this(context, null);
    }

    public ColorRefreshLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ColorRefreshLoadingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The view is square; both sides use the same dimension.
        this.mHeight = context.getResources().getDimensionPixelSize(R.dimen.coui_loading_view_default_length);
        this.mWidth = this.mHeight;
        this.mStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.coui_circle_loading_strokewidth);
        this.mPaintColor = context.getResources().getColor(R.color.C05);
        init();
    }
}
