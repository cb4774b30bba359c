/*
 * Stand-in for the vendor UI toolkit's seek bar (outside code that can't be had): a view that draws a
 * track, the part up to the progress, and a round thumb, and moves the progress with touch. Subclasses
 * may draw their own thumb (drawThumbs) from the protected state.
 */
package com.garberex.appcompat.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

public class COUISeekBar extends View {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(COUISeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(COUISeekBar seekBar);

        void onStopTrackingTouch(COUISeekBar seekBar);
    }

    protected int mProgress;
    protected int mMax = 100;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mCurThumbOutRadius;
    protected float mCurProgressPaddingHorizontal;
    protected int mThumbColor = Color.WHITE;
    protected int mThumbShadowColor = 0x33000000;
    protected int mTrackColor = 0x26000000;
    protected int mProgressColor = 0xFFF5A623;
    protected float mDrawX;
    private float mTrackHeight;
    private OnSeekBarChangeListener mListener;
    private boolean mDragging;
    private float mDownX;

    public COUISeekBar(Context context) {
        this(context, null);
    }

    public COUISeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUISeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mCurThumbOutRadius = 10 * density;
        mCurProgressPaddingHorizontal = mCurThumbOutRadius;
        mTrackHeight = 4 * density;
        setClickable(true);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        setProgress(Math.min(mProgress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        int clamped = Math.max(0, Math.min(mMax, progress));
        if (clamped == mProgress) {
            return;
        }
        mProgress = clamped;
        invalidate();
        if (fromUser) {
            performFeedback();
        }
        if (mListener != null) {
            mListener.onProgressChanged(this, mProgress, fromUser);
        }
    }

    /** A tap moves the progress to the tapped place. */
    public void animForClick(int progress) {
        setProgress(progress, true);
    }

    public void startDrag() {
        mDragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mListener != null) {
            mListener.onStartTrackingTouch(this);
        }
    }

    public void performFeedback() {
        performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }

    public float getSeekBarWidth() {
        return getWidth() - getPaddingStart() - getPaddingEnd() - 2 * mCurProgressPaddingHorizontal;
    }

    public int getSeekBarCenterY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    public int getStart() {
        return getPaddingStart();
    }

    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private int progressAt(float x) {
        float width = getSeekBarWidth();
        if (width <= 0) {
            return mProgress;
        }
        float offset = x - getStart() - mCurProgressPaddingHorizontal;
        float percent = Math.max(0f, Math.min(1f, offset / width));
        if (isLayoutRtl()) {
            percent = 1f - percent;
        }
        return Math.round(percent * mMax);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * mCurThumbOutRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mCurThumbOutRadius / 2) {
                    startDrag();
                }
                if (mDragging) {
                    setProgress(progressAt(event.getX()), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    setProgress(progressAt(event.getX()), true);
                } else {
                    animForClick(progressAt(event.getX()));
                    performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getSeekBarWidth();
        float left = getStart() + mCurProgressPaddingHorizontal;
        float centerY = getSeekBarCenterY();
        float percent = mMax == 0 ? 0f : (float) mProgress / mMax;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTrackColor);
        canvas.drawRoundRect(left, centerY - mTrackHeight / 2, left + width, centerY + mTrackHeight / 2,
                mTrackHeight / 2, mTrackHeight / 2, mPaint);
        mPaint.setColor(mProgressColor);
        float from = isLayoutRtl() ? left + width - percent * width : left;
        float to = isLayoutRtl() ? left + width : left + percent * width;
        canvas.drawRoundRect(from, centerY - mTrackHeight / 2, to, centerY + mTrackHeight / 2,
                mTrackHeight / 2, mTrackHeight / 2, mPaint);
        drawThumbs(canvas);
    }

    public void drawThumbs(Canvas canvas) {
        float width = getSeekBarWidth();
        float percent = mMax == 0 ? 0f : (float) mProgress / mMax;
        float left = getStart() + mCurProgressPaddingHorizontal;
        mDrawX = isLayoutRtl() ? left + width - percent * width : left + percent * width;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mThumbColor);
        mPaint.setShadowLayer(3f, 0f, 2f, mThumbShadowColor);
        canvas.drawCircle(mDrawX, getSeekBarCenterY(), mCurThumbOutRadius, mPaint);
        mPaint.clearShadowLayer();
    }
}
