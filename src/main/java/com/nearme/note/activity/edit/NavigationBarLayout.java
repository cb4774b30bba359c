/*
 * A LinearLayout that fills itself with the navigation bar layout resource as soon as it is
 * constructed. Each constructor stores the context first, then inflates.
 */
package com.nearme.note.activity.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.oplus.note.R;

public class NavigationBarLayout extends LinearLayout {
    private Context mContext;

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Passing this as the root attaches the inflated views, so the resource's children become
        // children of this LinearLayout.
        layoutInflater.inflate(R.layout.navigation_bar_layout, this);
    }

    public NavigationBarLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NavigationBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NavigationBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
}
