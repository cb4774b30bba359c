/*
 * A RelativeLayout that acts as Checkable by passing toggle, setChecked and isChecked on to the
 * first direct child that implements Checkable. That child is looked up once, after inflation.
 * Until a child is found, toggle and setChecked do nothing and isChecked returns false.
 */
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableLayout extends RelativeLayout implements Checkable {

    private Checkable mCheckable;

    public CheckableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLayout(Context context) {
        super(context);
    }

    @Override
    public void toggle() {
        if (mCheckable != null) {
            mCheckable.toggle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (mCheckable != null) {
            mCheckable.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mCheckable != null && mCheckable.isChecked();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count > 0) {
            // Only direct children are searched, in index order. The first Checkable child wins
            // and the method returns, so any later Checkable children are ignored. With no match,
            // mCheckable is left unchanged.
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view instanceof Checkable) {
                    mCheckable = (Checkable) view;
                    return;
                }
            }
        }
    }
}
