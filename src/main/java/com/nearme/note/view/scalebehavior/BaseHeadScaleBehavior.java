/*
 * Tracks the scrolling content under an AppBarLayout so subclasses can react to it. On a nested
 * scroll start while mMaxHeight is still 0, it stores the bar's measured height, the bar and the
 * scroll target, and forwards each of the target's scroll changes to onViewScrollChange. The three
 * scroll hooks do nothing here, and subclasses override the ones they need.
 */
package com.nearme.note.view.scalebehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class BaseHeadScaleBehavior extends CoordinatorLayout.Behavior<AppBarLayout> {
    public AppBarLayout mAppBarLayout;
    public int mMaxHeight = 0;
    public View mScrollView;
    private int mTotalScaleRange = 0;

    public BaseHeadScaleBehavior() {
    }

    public BaseHeadScaleBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void onViewScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    public void onListScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onListScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View directTargetChild, View target, int axes, int type) {
        boolean isVertical = (axes & 2) != 0;
        // Only hook the scroll view once, the first time the app bar has been measured
        if (this.mMaxHeight <= 0) {
            // A bar measured at height 0 leaves mMaxHeight at 0, so the next nested scroll start
            // captures everything again.
            this.mMaxHeight = appBarLayout.getMeasuredHeight();
            this.mAppBarLayout = appBarLayout;
            this.mScrollView = target;
            target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    BaseHeadScaleBehavior.this.onViewScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        }
        // Returning false declines the nested scroll, so CoordinatorLayout sends no scroll deltas
        // here and only the listener drives changes.
        return false;
    }
}
