/*
 * Stand-in for the vendor UI toolkit's user statement dialog (outside code that can't be had): a bottom
 * sheet with a title, the statement text and two buttons (agree, exit) reported to its listener.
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
    private final TextView statementView;
    private OnButtonClickListener onButtonClickListener;

    public COUIUserStatementDialog(Context context) {
        this(context, 0);
    }

    public COUIUserStatementDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (getContext().getResources().getDisplayMetrics().density * 24);
        content.setPadding(pad, 0, pad, 0);
        titleView = new TextView(getContext());
        titleView.setTextSize(20);
        content.addView(titleView);
        statementView = new TextView(getContext());
        content.addView(statementView);
        setContentView(content);
        setBottomButtonBar(true, null, null, null, null, null, null);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setStatement(CharSequence statement) {
        statementView.setText(statement);
    }

    /** A view of the app's in place of the statement text. */
    public void setStatementView(View view) {
        LinearLayout content = (LinearLayout) titleView.getParent();
        content.removeViews(1, content.getChildCount() - 1);
        content.addView(view);
    }

    /** The agree (bottom) and exit buttons, with their texts. */
    public void setButtonTexts(String bottomButtonText, String exitButtonText) {
        setBottomButtonBar(true, null, null, bottomButtonText, v -> onPrimaryClick(this, v),
                exitButtonText, v -> onSecondaryClick(this, v));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    public static void onPrimaryClick(COUIUserStatementDialog dialog, View v) {
        if (dialog.onButtonClickListener != null) {
            dialog.onButtonClickListener.onBottomButtonClick();
        }
    }

    public static void onSecondaryClick(COUIUserStatementDialog dialog, View v) {
        if (dialog.onButtonClickListener != null) {
            dialog.onButtonClickListener.onExitButtonClick();
        }
    }
}
