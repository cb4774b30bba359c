/* Stand-in for the vendor UI toolkit's copy of Material's BottomNavigationView (outside code that can't be had). */
package com.garberex.appcompat.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.material.navigation.NavigationBarView;

public class BottomNavigationView extends NavigationBarView {
    public interface OnNavigationItemSelectedListener
            extends com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener {
    }

    public BottomNavigationView(Context context) {
        super(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
