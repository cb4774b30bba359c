/*
 * Wraps a snack bar action click so that the bar is dismissed first and the given listener, if
 * any, then receives the same view.
 */
package com.oplus.note.view.snackbar;

import android.view.View;

import com.garberex.appcompat.snackbar.COUISnackBar;
import com.nearme.note.activity.richedit.aigc.AigcSnackBarClickListener;

public final class SnackBarActionListener implements View.OnClickListener {
    public final COUISnackBar snackBar;
    public final View.OnClickListener clickListener;

    /**
     * The LottieIconSnackBar and AigcSnackBarClickListener are kept under their base types,
     * because onClick only needs dismiss and onClick.
     */
    public SnackBarActionListener(LottieIconSnackBar snackBar, AigcSnackBarClickListener onClickListener) {
        this.snackBar = snackBar;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        this.snackBar.dismiss();
        View.OnClickListener onClickListener = this.clickListener;
        // A null listener still dismisses the bar.
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }
}
