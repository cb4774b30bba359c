/*
 * Stand-in for the vendor UI toolkit's panel fragment (outside code that can't be had): a Fragment
 * laid out as drag handle, toolbar (hidden until used) and a content frame, shown inside a
 * COUIBottomSheetDialogFragment.
 */
package com.garberex.appcompat.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.note.R;

public class COUIPanelFragment extends Fragment {
    private COUIDraggableVerticalLinearLayout draggableLinearLayout;
    private COUIToolbar toolbar;
    private FrameLayout contentView;
    private DialogInterface.OnKeyListener dialogOnKeyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        draggableLinearLayout = new COUIDraggableVerticalLinearLayout(inflater.getContext());
        toolbar = new COUIToolbar(inflater.getContext());
        toolbar.setVisibility(View.GONE);
        draggableLinearLayout.addView(toolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = new FrameLayout(inflater.getContext());
        contentView.setId(getContentResId());
        draggableLinearLayout.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return draggableLinearLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /** Called once the panel's views exist; subclasses fill the toolbar and the content frame. */
    public void initView(View panelView) {
    }

    /** Called by the host dialog each time this panel is shown. */
    public void onShow(Boolean isShowOnFirstPanel) {
    }

    public COUIToolbar getToolbar() {
        return toolbar;
    }

    /** Key events of the hosting dialog while this panel shows. */
    public void setDialogOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialogOnKeyListener = listener;
    }

    public DialogInterface.OnKeyListener getDialogOnKeyListener() {
        return dialogOnKeyListener;
    }

    public View getContentView() {
        return contentView;
    }

    public int getContentResId() {
        return R.id.coui_panel_content_layout;
    }

    public COUIDraggableVerticalLinearLayout getDraggableLinearLayout() {
        return draggableLinearLayout;
    }

    public void hideDragView() {
        if (draggableLinearLayout != null) {
            draggableLinearLayout.getDragView().setVisibility(View.GONE);
        }
    }
}
