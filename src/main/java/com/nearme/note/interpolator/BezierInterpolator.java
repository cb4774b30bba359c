/*
 * Easing curve for animations: a cubic Bézier from (0,0) to (1,1) whose two control points are
 * mStart and mEnd. getInterpolation treats its input as an x value and uses Newton's method in
 * getXForTime to find the curve parameter whose x matches it. It then returns the y at that
 * parameter. The polynomial coefficients live in the scratch points mTempPoint, mTempPointB and
 * mTempPointC, which are rewritten on every evaluation.
 */
package com.nearme.note.interpolator;

import android.graphics.PointF;
import android.util.Log;
import android.view.animation.Interpolator;

import com.nearme.note.activity.edit.EditDebugLogger;
import com.oplus.note.logger.LoggerTags;

public class BezierInterpolator implements Interpolator {
    private static final double MIN_VALUE = 1.0E-3;
    private PointF mEnd;
    private PointF mStart;
    private PointF mTempPoint;
    private PointF mTempPointB;
    private PointF mTempPointC;
    private final String TAG;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        this.mStart = new PointF();
        this.mEnd = new PointF();
        this.mTempPoint = new PointF();
        this.mTempPointB = new PointF();
        this.mTempPointC = new PointF();
        this.TAG = "BezierInterpolator";
        LoggerTags.appDefault.log(Log.DEBUG, "BezierInterpolator", "BezierInterpolator  x1" + x1 + "  y1:" + y1);
        this.mStart.x = x1;
        this.mStart.y = y1;
        this.mEnd.x = x2;
        this.mEnd.y = y2;
    }

    public BezierInterpolator(PointF pointLeft, PointF pointRight) {
        this.mStart = new PointF();
        this.mEnd = new PointF();
        this.mTempPoint = new PointF();
        this.mTempPointB = new PointF();
        this.mTempPointC = new PointF();
        this.TAG = "BezierInterpolator";
        LoggerTags.appDefault.log(Log.DEBUG, "BezierInterpolator", "BezierInterpolator");
        // The given points are kept by reference, so later edits to them change this curve.
        this.mStart = pointLeft;
        this.mEnd = pointRight;
    }

    private float getBezierCoordinateX(float time) {
        EditDebugLogger.logWithFloat("getBezierCoordinateX ", time, LoggerTags.appDefault, Log.DEBUG, this.TAG);
        // Coefficients of x(t) = a·t³ + b·t² + c·t are c = 3·x1, b = 3·(x2−x1) − c and a = 1 − c −
        // b. For example, x1=0.25 and x2=0.75 give c=0.75, b=0.75, a=−0.5, and x(0.5)=0.5.
        this.mTempPointC.x = this.mStart.x * 3.0f;
        this.mTempPointB.x = ((this.mEnd.x - this.mStart.x) * 3.0f) - this.mTempPointC.x;
        this.mTempPoint.x = (1.0f - this.mTempPointC.x) - this.mTempPointB.x;
        return ((this.mTempPoint.x * time + this.mTempPointB.x) * time + this.mTempPointC.x) * time;
    }

    /**
     * Uses the coefficients left by the last getBezierCoordinateX call, so it must follow one;
     * getXForTime keeps that order.
     */
    private float getXDerivate(float t) {
        EditDebugLogger.logWithFloat("getXDerivate ", t, LoggerTags.appDefault, Log.DEBUG, this.TAG);
        return ((this.mTempPoint.x * 3.0f * t) + (this.mTempPointB.x * 2.0f)) * t + this.mTempPointC.x;
    }

    public float getBezierCoordinateY(float time) {
        LoggerTags.appDefault.log(Log.DEBUG, this.TAG, "getBezierCoordinateY");
        this.mTempPointC.y = this.mStart.y * 3.0f;
        this.mTempPointB.y = ((this.mEnd.y - this.mStart.y) * 3.0f) - this.mTempPointC.y;
        this.mTempPoint.y = (1.0f - this.mTempPointC.y) - this.mTempPointB.y;
        return ((this.mTempPoint.y * time + this.mTempPointB.y) * time + this.mTempPointC.y) * time;
    }

    @Override
    public float getInterpolation(float input) {
        EditDebugLogger.logWithFloat("getInterpolation    ", input, LoggerTags.appDefault, Log.DEBUG, this.TAG);
        return getBezierCoordinateY(getXForTime(input));
    }

    public float getXForTime(float time) {
        EditDebugLogger.logWithFloat("getXForTime ", time, LoggerTags.appDefault, Log.DEBUG, this.TAG);
        float x = time;
        // Starts from t equal to the target x and takes at most 13 Newton steps. It returns as
        // soon as x(t) is within 0.001 of the target, and otherwise returns the last estimate.
        for (int i = 1; i < 14; i++) {
            float xEst = getBezierCoordinateX(x) - time;
            if (((double) Math.abs(xEst)) < MIN_VALUE) {
                return x;
            }
            x -= xEst / getXDerivate(x);
        }
        return x;
    }
}
