/*
 * Stand-in for the vendor UI toolkit's copy of Material's navigation bar (outside code that can't be
 * had): here a thin subclass of Material's BottomNavigationView, so the toolkit's bottom navigation
 * views are both; its listener is Material's.
 */
package com.garberex.appcompat.material.navigation;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class NavigationBarView extends BottomNavigationView {
    public interface OnItemSelectedListener
            extends com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {
    }

    public NavigationBarView(Context context) {
        super(context);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
