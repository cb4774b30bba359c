package com.oplus.feedback.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Stand-in for the feedback SDK's loading view (outside code): a plain spinning progress bar. */
public class FbLoadingView extends ProgressBar {
    public FbLoadingView(Context context) {
        super(context);
    }

    public FbLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
