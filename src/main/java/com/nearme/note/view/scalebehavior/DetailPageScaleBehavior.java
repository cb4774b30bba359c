/*
 * Shrinks the app bar title as the content of the scroll view moves up under it. Both scroll
 * changes forwarded by the base class and list scroll callbacks run handleListScroll. That method
 * takes the scroll view's first visible child and measures how far its top sits below the scroll
 * view's top. It turns that distance into an offset between 0 and mMaxHeight and passes offset /
 * mMaxHeight to dispatchScaleRange. setEnable(false) stops all updates and leaves the size where
 * it was.
 */
package com.nearme.note.view.scalebehavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nearme.note.activity.edit.NoteViewEditActivity;
import com.nearme.note.util.NavigateUtils;

public class DetailPageScaleBehavior extends BaseHeadScaleBehavior {
    private static final float SCALE_RANGE_DEFAULT = 0.0f;
    /**
     * Last offset applied; the text size is recomputed only when a new offset differs from it.
     */
    private int mCurrentOffset;
    private boolean mEnable = true;
    private int[] mLocation = new int[2];
    private int[] mLocationScroll = new int[2];
    private Rect mRect = new Rect();
    private Rect mRectScroll = new Rect();
    private TextView mTitleTextView;

    public DetailPageScaleBehavior() {
    }

    public DetailPageScaleBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Interpolates linearly between two dimension resources: f 0 gives the first, f 1 the second
     * and f 0.5 their midpoint. Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimensions apply as
     * raw pixels.
     */
    private void dispatchScaleRange(float f) {
        this.mTitleTextView.setTextSize(0, mAppBarLayout.getContext().getResources().getDimension(2131166288) - ((mAppBarLayout.getContext().getResources().getDimension(2131166288) - mAppBarLayout.getContext().getResources().getDimension(2131166289)) * f));
    }

    private void handleListScroll() {
        int statusBarHeight;
        if (mEnable) {
            // Looked up on first use and cached for later calls.
            if (this.mTitleTextView == null) {
                this.mTitleTextView = (TextView) mAppBarLayout.findViewById(2131296575);
            }
            View view = null;
            View scrollView = this.mScrollView;
            if (scrollView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) scrollView;
                if (viewGroup.getChildCount() > 0) {
                    int i = 0;
                    while (true) {
                        if (i < viewGroup.getChildCount()) {
                            if (viewGroup.getChildAt(i).getVisibility() == 0) {
                                view = viewGroup.getChildAt(i);
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                }
            }
            // With no visible child, or with a scroll view that is not a ViewGroup, the title goes
            // back to the first dimension's size.
            if (view == null) {
                dispatchScaleRange(0.0f);
                return;
            }
            int childTop;
            int scrollTop;
            // getGlobalVisibleRect returns false when a view is fully clipped, and the window
            // locations are then used in place of the visible tops.
            if (view.getGlobalVisibleRect(this.mRect) && this.mScrollView.getGlobalVisibleRect(this.mRectScroll)) {
                childTop = this.mRect.top;
                scrollTop = this.mRectScroll.top;
            } else {
                view.getLocationInWindow(this.mLocation);
                this.mScrollView.getLocationInWindow(this.mLocationScroll);
                childTop = this.mLocation[1];
                scrollTop = this.mLocationScroll[1];
            }
            int distance = childTop - scrollTop;
            int maxHeight = this.mMaxHeight;
            if (view.getContext() instanceof NoteViewEditActivity) {
                statusBarHeight = NavigateUtils.getStatusBarHeight(view.getContext());
            } else {
                statusBarHeight = 0;
            }
            // Example with mMaxHeight 200 and a cutoff of 0: distance 250 gives 0, 150 gives 50
            // and -10 gives 200. The ratio therefore runs from 0 at rest to 1 once the child
            // passes the cutoff. Inside NoteViewEditActivity the cutoff is the status bar height.
            int newOffset = distance < statusBarHeight ? maxHeight : distance <= maxHeight ? maxHeight - distance : 0;
            if (this.mCurrentOffset != newOffset) {
                this.mCurrentOffset = newOffset;
                dispatchScaleRange(((float) Math.abs(newOffset)) / ((float) maxHeight));
            }
        }
    }

    @Override
    public void onListScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        handleListScroll();
    }

    @Override
    public void onViewScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        handleListScroll();
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }
}
