/*
 * Abstract AppBarLayout behavior that turns scroll changes of mScrollView into onListScroll calls
 * for subclasses while mFlagListScroll is true. mScrollView must be set before the first nested
 * scroll start, and the behavior never takes the nested scroll because it returns false.
 */
package com.nearme.note.view.scalebehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class HomeHeadBehavior extends CoordinatorLayout.Behavior<AppBarLayout> {
    public static int mSearchViewMinHeight;
    public COUIRecyclerView mScrollView;
    public boolean mFlagListScroll = true;

    public HomeHeadBehavior() {
    }

    public HomeHeadBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public abstract void onListScroll();

    /**
     * Only gates the listener's calls; the listener itself stays installed.
     */
    public void setScaleEnable(boolean enable) {
        this.mFlagListScroll = enable;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View directTargetChild, View target, int axes, int type) {
        // Installed on every start; the view keeps a single scroll change listener, so this
        // replaces the last one rather than adding calls.
        this.mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (HomeHeadBehavior.this.mFlagListScroll) {
                    HomeHeadBehavior.this.onListScroll();
                }
            }
        });
        return false;
    }
}
