/*
 * A seek bar that draws its thumb as a shadowed, filled circle and records the target of the last
 * click animation. It also reports whether a drag start is under way: the flag is set only while
 * the superclass startDrag call runs, so code run inside that call reads true and later callers
 * read false. Superclass feedback is replaced by a no-op.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.garberex.appcompat.seekbar.COUISeekBar;

public class DeToolkitSeekBar  extends COUISeekBar {
    private int mEndProgress = 0;
    private boolean mDragAction = false;

    public DeToolkitSeekBar(Context context) {
        super(context);
    }

    public DeToolkitSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeToolkitSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void animForClick(int progress) {
        // Saved before delegating so getEndProgress returns the click's target value.
        mEndProgress = progress;
        super.animForClick(progress);
    }

    @Override
    public void drawThumbs(Canvas canvas) {
        float progressWidth = getSeekBarWidth();
        int seekBarCenterY = getSeekBarCenterY();
        float progressPercent = ((float) this.mProgress) / ((float) this.mMax);
        // Example: start 0, padding 10, width 200 and progress 25 of 100 give 0.25, so the centre
        // is 10 + 50 = 60 left to right, or 10 + 200 - 50 = 160 in RTL.
        float thumbCenterX = isLayoutRtl() ? (((float) getStart()) + this.mCurProgressPaddingHorizontal) + progressWidth - (progressPercent * progressWidth) : (((float) getStart()) + this.mCurProgressPaddingHorizontal) + (progressPercent * progressWidth);
        float thumbLeft = thumbCenterX - this.mCurThumbOutRadius;
        float thumbRight = this.mCurThumbOutRadius + thumbCenterX;
        float centerY = (float) seekBarCenterY;
        float thumbTop = centerY - this.mCurThumbOutRadius;
        float thumbBottom = centerY + this.mCurThumbOutRadius;
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(0.0f);
        this.mPaint.setColor(0);
        this.mPaint.setAlpha(15);
        this.mPaint.setShadowLayer(3.0f, 0.0f, 2.0f, this.mThumbShadowColor);
        // The box spans twice the radius and its corner radius equals the radius, so it draws a
        // circle; this pass leaves only the faint shadow, and the fill below covers the rest.
        canvas.drawRoundRect(thumbLeft, thumbTop, thumbRight, thumbBottom, this.mCurThumbOutRadius, this.mCurThumbOutRadius, this.mPaint);
        // Cleared so the fill pass and later draws with the shared paint carry no shadow.
        this.mPaint.clearShadowLayer();
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(this.mThumbColor);
        canvas.drawRoundRect(thumbLeft, thumbTop, thumbRight, thumbBottom, this.mCurThumbOutRadius, this.mCurThumbOutRadius, this.mPaint);
        this.mDrawX = thumbLeft + ((thumbRight - thumbLeft) / 2.0f);
    }

    @Override
    public void startDrag() {
        mDragAction = true;
        super.startDrag();
        mDragAction = false;
    }

    @Override
    public void performFeedback() {
    }

    public boolean getDragAction() {
        return mDragAction;
    }

    public int getEndProgress() {
        return mEndProgress;
    }
}
