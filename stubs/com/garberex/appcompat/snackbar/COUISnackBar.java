/*
 * Stand-in for the vendor UI toolkit's snack bar (outside code that can't be had): a bar with a message
 * and an optional action, put at the bottom of the nearest frame or coordinator layout above the given
 * view, and taken away after its duration (0 or less, or Integer.MAX_VALUE: until dismissed).
 */
package com.garberex.appcompat.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class COUISnackBar extends FrameLayout {
    private final TextView contentView;
    private final TextView actionView;
    private final Runnable dismissRunnable = this::dismiss;
    private ViewGroup parentView;
    private int duration;
    private int marginBottom;
    private boolean dismissWithoutAnimate;

    public COUISnackBar(Context context) {
        this(context, null);
    }

    public COUISnackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * density);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF323232);
        bg.setCornerRadius(12 * density);
        bar.setBackground(bg);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        bar.addView(contentView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actionView = new TextView(context);
        actionView.setTextColor(0xFFF5A623);
        actionView.setVisibility(GONE);
        bar.addView(actionView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static COUISnackBar make(View view, String text, int duration) {
        return make(view, text, duration, 0);
    }

    public static COUISnackBar make(View view, String text, int duration, int marginBottom) {
        COUISnackBar bar = new COUISnackBar(view.getContext());
        bar.parentView = findSuitableParent(view);
        bar.contentView.setText(text);
        bar.duration = duration;
        bar.marginBottom = marginBottom;
        return bar;
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof CoordinatorLayout) {
                return (ViewGroup) current;
            }
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    public void setOnAction(String text, View.OnClickListener listener) {
        actionView.setText(text);
        actionView.setVisibility(VISIBLE);
        actionView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getActionView() {
        return actionView;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDismissWithoutAnimate(boolean withoutAnimate) {
        dismissWithoutAnimate = withoutAnimate;
    }

    public void show() {
        if (parentView == null || getParent() != null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp;
        if (parentView instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams clp = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.gravity = Gravity.BOTTOM;
            lp = clp;
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
        lp.bottomMargin = marginBottom;
        parentView.addView(this, lp);
        if (duration > 0 && duration != Integer.MAX_VALUE) {
            postDelayed(dismissRunnable, duration);
        }
    }

    public boolean isShown() {
        return getParent() != null && super.isShown();
    }

    public void dismiss() {
        removeCallbacks(dismissRunnable);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
