/*
 * Stand-in for the vendor UI toolkit's bottom navigation view (outside code that can't be had):
 * a thin subclass of Material's BottomNavigationView (through the toolkit's copies of it).
 */
package com.garberex.appcompat.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.material.bottomnavigation.BottomNavigationView;

public class COUINavigationView extends BottomNavigationView {
    public interface OnNavigationItemSelectedListener extends BottomNavigationView.OnNavigationItemSelectedListener {
    }

    public COUINavigationView(Context context) {
        super(context);
    }

    public COUINavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUINavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
