/*
 * Fades an error TextView in and out as an edit text's error state changes. setupErrorMessage
 * builds a helper and hooks it to the edit text's error listener. Each change cancels any running
 * fade and starts a 217 ms fade-in or a 283 ms fade-out. Every animation frame copies the value
 * into mAlpha, and invalidate applies it to the text view. Both animators use one shared
 * ease-in-out curve.
 */
package com.nearme.note.activity.edit;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.garberex.appcompat.edittext.COUIEditText;

public class ErrorMessageHelper {
    /**
     * Cubic Bézier control points (0.33, 0) and (0.67, 1) give a symmetric ease-in-out curve; the
     * field is static, so all instances share it.
     */
    private static PathInterpolator defaultInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);

    private final TextView mErrorMessageTextView;
    private final COUIEditText mColorEditText;
    private ValueAnimator mShowAnimator;
    private ValueAnimator mHideAnimator;
    /**
     * The latest animated alpha. A fade is started by starting an animator, never by setting this
     * directly.
     */
    private float mAlpha;

    private ErrorMessageHelper(COUIEditText editText, TextView textView) {
        mColorEditText = editText;
        mErrorMessageTextView = textView;
    }

    private void init() {
        mColorEditText.addOnErrorStateChangedListener(new COUIEditText.OnErrorStateChangedListener() {
            @Override
            public void onErrorStateChanged(boolean error) {
                showErrorMessage(error);
            }

            @Override
            public void onErrorStateChangeAnimationEnd(boolean error) {
            }
        });

        mShowAnimator = ValueAnimator.ofFloat(0f, 1f);
        mShowAnimator.setDuration(217L);
        mShowAnimator.setInterpolator(defaultInterpolator);
        mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        mHideAnimator = ValueAnimator.ofFloat(1f, 0f);
        mHideAnimator.setDuration(283L);
        mHideAnimator.setInterpolator(defaultInterpolator);
        mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    private void invalidate() {
        // An alpha of exactly 0 hides the view. That happens on the last frame of a fade-out and
        // on the first frame of a fade-in, which starts at 0.
        if (mAlpha == 0) {
            mErrorMessageTextView.setVisibility(View.INVISIBLE);
        } else {
            mErrorMessageTextView.setVisibility(View.VISIBLE);
            mErrorMessageTextView.setAlpha(mAlpha);
        }
    }

    public static void setupErrorMessage(COUIEditText editText, TextView textView) {
        // The constructor is private, so this factory is the only way to build a helper, and init
        // always runs before any event arrives.
        new ErrorMessageHelper(editText, textView).init();
    }

    private void showErrorMessage(boolean show) {
        // Cancelling stops the other fade wherever it is, and the new one restarts from its own
        // start value. For example, a fade-in stopped at 0.4 and then hidden jumps to 1 and fades
        // down to 0.
        if (mShowAnimator.isStarted()) {
            mShowAnimator.cancel();
        }

        if (mHideAnimator.isStarted()) {
            mHideAnimator.cancel();
        }

        if (show) {
            mShowAnimator.start();
        } else {
            mHideAnimator.start();
        }
    }
}
