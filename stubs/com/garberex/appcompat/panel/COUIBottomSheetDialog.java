/*
 * Stand-in for the vendor UI toolkit's bottom sheet dialog (outside code that can't be had): Material's
 * BottomSheetDialog whose content sits under a drag handle, with a tintable panel background.
 */
package com.garberex.appcompat.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {
    private final COUIDraggableVerticalLinearLayout dragableLinearLayout;

    public COUIBottomSheetDialog(Context context) {
        this(context, 0);
    }

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        dragableLinearLayout = new COUIDraggableVerticalLinearLayout(getContext());
    }

    public COUIDraggableVerticalLinearLayout getDragableLinearLayout() {
        return dragableLinearLayout;
    }

    public void setPanelBackgroundTintColor(int color) {
        dragableLinearLayout.setBackgroundColor(color);
    }

    private View wrap(View view, ViewGroup.LayoutParams params) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        while (dragableLinearLayout.getChildCount() > 1) {
            dragableLinearLayout.removeViewAt(1);
        }
        dragableLinearLayout.addView(view, params != null ? params : new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dragableLinearLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) dragableLinearLayout.getParent()).removeView(dragableLinearLayout);
        }
        return dragableLinearLayout;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrap(view, null));
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, dragableLinearLayout, false));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrap(view, null));
    }
}
