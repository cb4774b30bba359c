/*
 * Stand-in for the vendor UI toolkit's user statement dialog (outside code that can't be had): a
 * bottom sheet with a title, the statement (a view the app gives), an agree button and an exit
 * button under it. The app is told of the two buttons through OnButtonClickListener.
 */
package com.garberex.appcompat.statement;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberex.appcompat.panel.COUIBottomSheetDialog;

public class COUIUserStatementDialog extends COUIBottomSheetDialog {
    public interface OnButtonClickListener {
        void onBottomButtonClick();

        void onExitButtonClick();
    }

    private final TextView titleView;
    private final LinearLayout body;
    private CharSequence bottomButtonText = "";
    private CharSequence exitButtonText = "";
    private OnButtonClickListener listener;

    public COUIUserStatementDialog(Context context) {
        super(context);
        body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(24 * getContext().getResources().getDisplayMetrics().density);
        body.setPadding(padding, padding, padding, 0);
        titleView = new TextView(getContext());
        titleView.setTextSize(20);
        body.addView(titleView);
        setContentView(body);
        setCancelable(false);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /** The statement shown under the title. */
    public void setStatementView(View view) {
        if (body.getChildCount() > 1) {
            body.removeViewAt(1);
        }
        body.addView(view, 1);
    }

    public void setBottomButtonText(CharSequence text) {
        bottomButtonText = text;
        updateButtons();
    }

    public void setExitButtonText(CharSequence text) {
        exitButtonText = text;
        updateButtons();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        listener = onButtonClickListener;
    }

    private void updateButtons() {
        setBottomButtonBar(true, String.valueOf(bottomButtonText), v -> {
            if (listener != null) {
                listener.onBottomButtonClick();
            }
        }, null, null, String.valueOf(exitButtonText), v -> {
            if (listener != null) {
                listener.onExitButtonClick();
            }
        });
    }
}
