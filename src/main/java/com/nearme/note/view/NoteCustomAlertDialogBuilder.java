/*
 * Alert dialog builder that adjusts the dialog after `show()`. Both options use Integer.MIN_VALUE
 * to mean unset. When a max height is set, the view returned by `b()` is moved from its parent
 * into a `MaxHeightFrameLayout`. When a color is set, the positive button's text color is applied.
 */
package com.nearme.note.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.nearme.note.activity.edit.MaxHeightFrameLayout;
import com.oplus.note.R;

import d.c.a.d_2;

public class NoteCustomAlertDialogBuilder extends COUIAlertDialogBuilder {

    private int mMaxHeight = Integer.MIN_VALUE;

    private int mPositiveButtonTextColor = Integer.MIN_VALUE;

    public NoteCustomAlertDialogBuilder(Context context) {
        super(context);
    }

    public NoteCustomAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public NoteCustomAlertDialogBuilder setMaxHeight(int maxHeight) {
        // Negative values are ignored, leaving the option unset.
        if (maxHeight >= 0) {
            mMaxHeight = maxHeight;
        }
        return this;
    }

    public NoteCustomAlertDialogBuilder setPositiveButtonTextColor(int positiveButtonTextColor) {
        mPositiveButtonTextColor = positiveButtonTextColor;
        return this;
    }

    @Override
    public d_2 show() {
        d_2 dialog = super.show();

        if (mMaxHeight != Integer.MIN_VALUE) {
            // Runs after `super.show()`, so the view already has a parent to detach it from.
            View contentView = dialog.b();

            ViewGroup parent = ((ViewGroup) contentView.getParent());
            parent.removeView(contentView);

            MaxHeightFrameLayout container = new MaxHeightFrameLayout(getContext());
            // The cap comes from the `note_change_folder_list_max_height` dimension; `mMaxHeight`
            // only decides whether wrapping happens.
            container.setMaxHeight((int) getContext().getResources().getDimension(R.dimen.note_change_folder_list_max_height));
            container.addView(contentView);
            // Appended as the parent's last child, so the wrapped view keeps its original index
            // only if it was already last.
            parent.addView(container);
        }

        if (mPositiveButtonTextColor != Integer.MIN_VALUE) {
            dialog.a(DialogInterface.BUTTON_POSITIVE).setTextColor(mPositiveButtonTextColor);
        }

        return dialog;
    }
}
