/*
 * Extends COUIRecyclerView with one extra header view that is measured, laid out and drawn by hand
 * over the items without ever being added as a child. onMeasure sizes it, and onLayout puts it
 * back at the top and then calls configureHeaderView. That asks the adapter whether the header for
 * the first visible position is hidden, shown, or pushed up by the next item. dispatchDraw paints
 * it after the items so it sits on top. The adapter passed to setAdapter must implement
 * PinnedHeaderAdapter, since it is cast to that interface.
 */
package com.nearme.note.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import g.o.v.h.a_2;

public class PinnedHeaderListView extends COUIRecyclerView {
    /**
     * Full opacity on the 0 to 255 scale that configurePinnedHeader expects.
     */
    private static final int MAX_ALPHA = 255;
    private static final String TAG = "PinnedHeaderListView";

    private View mTitleHeaderView;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    /**
     * Read by dispatchDraw; set by configureHeaderView and configureHeaderViewVisible, and cleared
     * when the header view is set to null.
     */
    private boolean mHeaderViewVisible;

    private PinnedHeaderAdapter mAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing without a header view. A state value other than the three constants leaves the
     * visibility flag unchanged.
     */
    public void configureHeaderView(int position) {
        a_2.h.a(TAG, "configure header position: " + position);
        if (null == mTitleHeaderView)
            return;

        int state = mAdapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                // Only the flag changes; the header keeps its last layout.
                mHeaderViewVisible = false;
                break;

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mTitleHeaderView, position, MAX_ALPHA);
                // Lays the header out again only when it is not already at the top.
                if (mTitleHeaderView.getTop() != 0) {
                    mTitleHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                if (null == firstView)
                    return;
                int bottom = firstView.getBottom();
                int headerHeight = mTitleHeaderView.getHeight();
                int y;
                int alpha;
                // While the first item's bottom edge is above the header's bottom, the header
                // moves up with it and fades. For example, bottom 30 and header height 60 give y =
                // -30 and alpha 255 * 30 / 60 = 127 in integer division, so the header spans -30
                // to 30 at about half opacity; at bottom 0 it is fully up and alpha is 0.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configurePinnedHeader(mTitleHeaderView, position, alpha);
                if (mTitleHeaderView.getTop() != y) {
                    mTitleHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
        }

    }

    /**
     * Shows the header at the top at full opacity for the given position without asking the
     * adapter for a state.
     */
    public void configureHeaderViewVisible(int position) {
        a_2.h.a(TAG, "configure header visible position: " + position);

        mAdapter.configurePinnedHeader(mTitleHeaderView, position, MAX_ALPHA);
        if (mTitleHeaderView.getTop() != 0) {
            mTitleHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
        }
        mHeaderViewVisible = true;

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // The header is not a child, so it is drawn explicitly after the items and appears
            // over them.
            drawChild(canvas, mTitleHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mTitleHeaderView != null) {
            // Resets the header to the top before configureHeaderView moves it again for the
            // current first position.
            mTitleHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            if (getLayoutManager() instanceof LinearLayoutManager) {
                // With nothing visible this position is RecyclerView.NO_POSITION (-1), which is
                // passed to the adapter unchanged.
                configureHeaderView(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // Passing null lets the layout manager allocate the per-span array, and only the
                // first span's position is used. Other layout managers get no state update here.
                configureHeaderView(((StaggeredGridLayoutManager) getLayoutManager()).findFirstVisibleItemPositions(null)[0]);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTitleHeaderView != null) {
            // Measured with the list's own specs; the measured size is kept for the layout calls
            // above.
            measureChild(mTitleHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mTitleHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mTitleHeaderView.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(RecyclerView.h_2 adapter) {
        super.setAdapter(adapter);
        // Throws ClassCastException if the adapter does not implement PinnedHeaderAdapter.
        mAdapter = (PinnedHeaderAdapter) adapter;
    }

    /**
     * A null view hides the header at once, and a non-null view turns off the fading edge. Either
     * way a layout pass is requested so that onMeasure and onLayout size and place the new header.
     */
    public void setPinnedHeaderView(View view) {
        if (view == null) {
            mHeaderViewVisible = false;
        }
        mTitleHeaderView = view;
        if (mTitleHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();

    }

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Computes the desired state of the pinned header for the given position
         * of the first visible list item. Allowed return values are
         * {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or
         * {@link #PINNED_HEADER_PUSHED_UP}.
         */
        int getPinnedHeaderState(int position);

        /**
         * Configures the pinned header view to match the first visible list item.
         *
         * @param header pinned header view.
         * @param position position of the first visible list item.
         * @param alpha fading of the header view, between 0 and 255.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }
}
