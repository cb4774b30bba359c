/*
 * Draws a pill-shaped button with a solid color background and shrinks it while it is touched. The
 * constructor builds one GradientDrawable, fills it with the primary color and registers the
 * button as its own touch listener. onMeasure rounds the corners to the current height, onTouch
 * sends down and up/cancel events to animatePress, and setDrawableColor recolors the same
 * drawable.
 */
package com.heytap.cloudkit.libpay.coui.button;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.heytap.cloudkit.libpay.R;

public class CloudButton extends AppCompatButton implements View.OnTouchListener {
    public static final int DEFAULT_VALUE;
    /**
     * Field initializers run after the superclass constructor, so getContext() is usable here and
     * the color is already set when the constructor body fills the drawable.
     */
    public int drawableColor = ContextCompat.getColor(getContext(), R.color.cloudkit_color_primary);
    public final GradientDrawable pressDrawable;

    public CloudButton(@NonNull Context context) {
        this(context, null);
    }

    public CloudButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable gradientDrawable = new GradientDrawable();
        this.pressDrawable = gradientDrawable;
        gradientDrawable.setColor(this.drawableColor);
        setBackground(gradientDrawable);
        setOnTouchListener(this);
    }

    @Override // android.widget.TextView, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the measured height gives fully rounded ends; integer division truncates, so a 45
        // px height yields a radius of 22.
        this.pressDrawable.setCornerRadius(getMeasuredHeight() / 2);
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            animatePress(view, true);
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            animatePress(view, false);
        }
        // Returning false leaves the event unconsumed, so the normal press and click handling
        // still runs.
        return false;
    }

    // Scales the view and darkens its background while pressed, and restores both on release.
    public final void animatePress(View view, boolean pressed) {
        float f = pressed ? 0.92f : 1.0f;
        // Press takes 200 ms and release 340 ms, and the scale and color animations share that
        // duration.
        int i = pressed ? 200 : 340;
        PathInterpolator interpolator = pressed ? new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f) : new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f);
        view.animate().scaleX(f).scaleY(f).setDuration(i).setInterpolator(interpolator).start();
        // Runs from 1.0 to 0.8 on press and back on release, passing each frame's value to the
        // listener.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(pressed ? 1.0f : 0.8f, pressed ? 0.8f : 1.0f);
        ofFloat.addUpdateListener(new CloudButtonColorListener(this, view));
        ofFloat.setDuration(i);
        ofFloat.start();
    }

    public void setDrawableColor(@ColorInt int i) {
        this.drawableColor = i;
        this.pressDrawable.setColor(i);
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
