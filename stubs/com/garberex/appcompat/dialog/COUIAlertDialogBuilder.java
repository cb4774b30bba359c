/*
 * Stand-in for the vendor UI toolkit's alert dialog builder (outside code that can't be had): a thin
 * subclass of androidx's AlertDialog.Builder with the window gravity and animation settings.
 */
package com.garberex.appcompat.dialog;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {
    private int windowGravity = -1;
    private int windowAnimStyle;

    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public COUIAlertDialogBuilder setWindowGravity(int gravity) {
        windowGravity = gravity;
        return this;
    }

    public COUIAlertDialogBuilder setWindowAnimStyle(int style) {
        windowAnimStyle = style;
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        if (window != null) {
            if (windowGravity != -1) {
                window.setGravity(windowGravity);
            }
            if (windowAnimStyle != 0) {
                window.setWindowAnimations(windowAnimStyle);
            }
        }
        return dialog;
    }
}
