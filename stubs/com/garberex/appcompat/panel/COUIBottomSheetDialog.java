/*
 * Stand-in for the vendor UI toolkit's bottom sheet dialog (outside code that can't be had): Material's
 * BottomSheetDialog whose content sits under a drag handle, with a tintable panel background and an
 * optional bar of buttons under the content. Its sheet's behavior is a COUIBottomSheetBehavior
 * (res/values/strings_toolkit.xml names it for Material's bottom sheet layout).
 */
package com.garberex.appcompat.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {
    private final COUIDraggableVerticalLinearLayout dragableLinearLayout;
    private final FrameLayout contentFrame;
    private final LinearLayout buttonBar;

    public COUIBottomSheetDialog(Context context) {
        this(context, 0);
    }

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        dragableLinearLayout = new COUIDraggableVerticalLinearLayout(getContext());
        contentFrame = new FrameLayout(getContext());
        dragableLinearLayout.addView(contentFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonBar = new LinearLayout(getContext());
        buttonBar.setVisibility(View.GONE);
        dragableLinearLayout.addView(buttonBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public COUIDraggableVerticalLinearLayout getDragableLinearLayout() {
        return dragableLinearLayout;
    }

    public void setPanelBackgroundTintColor(int color) {
        dragableLinearLayout.setBackgroundColor(color);
    }

    /**
     * Puts up to three buttons under the content (left, middle, right; a null text leaves a button
     * out), side by side or, when vertical, one above the other.
     */
    public void setBottomButtonBar(boolean vertical, String leftText, View.OnClickListener leftListener,
            String middleText, View.OnClickListener middleListener, String rightText,
            View.OnClickListener rightListener) {
        buttonBar.removeAllViews();
        buttonBar.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        addBarButton(leftText, leftListener, vertical);
        addBarButton(middleText, middleListener, vertical);
        addBarButton(rightText, rightListener, vertical);
        buttonBar.setVisibility(buttonBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void addBarButton(String text, View.OnClickListener listener, boolean vertical) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setOnClickListener(listener);
        buttonBar.addView(button, vertical
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private View wrap(View view, ViewGroup.LayoutParams params) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentFrame.removeAllViews();
        contentFrame.addView(view, params != null ? params : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dragableLinearLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) dragableLinearLayout.getParent()).removeView(dragableLinearLayout);
        }
        return dragableLinearLayout;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrap(view, view.getLayoutParams()));
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, contentFrame, false));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrap(view, params));
    }

    /** As the toolkit's dialog: views of the content are looked up without a null check. */
    @Override
    @androidx.annotation.NonNull
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }
}
