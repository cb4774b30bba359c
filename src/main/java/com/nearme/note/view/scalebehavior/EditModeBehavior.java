/*
 * Animates a page header in edit mode as the first list child moves up from its resting window Y.
 * The large title fades, mDividerLine widens and fades in, mTabBackgroudView is pulled up by a
 * negative top margin, and the toolbar title fades in. onStartNestedScroll must run first: on its
 * first qualifying call it caches the views and derives every threshold Y from the app bar height
 * and the current page. It then registers the list's listeners, and onListScroll maps the child's
 * Y onto each effect. When scrolling stops, mSpring and SpringUpdateListener scroll the list
 * toward one of two anchors.
 */
package com.nearme.note.view.scalebehavior;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

import d.g.a.d_2;
import d.g.a.h_2;

import h.a0.a.b;

public class EditModeBehavior {
    private static final int ALPHA = 255;
    private static final String TAG = "EditModeBehavior";
    private AppBarLayout mAppBarLayout;
    private View mChild;
    private Context mContext;
    /**
     * Page index read from mViewPager at capture time: 0 selects mNoteListFirstChildPadding and
     * any other value selects mTodoListFirstChildPadding.
     */
    private int mCurrentItemPostion;
    /**
     * Scratch value that onListScroll overwrites three times per call. Its third value feeds the
     * tab margin, the toolbar title alpha and the divider alpha.
     */
    private int mCurrentOffset;
    private int mDividerAlphaChangeOffset;
    private float mDividerAlphaRange;
    private int mDividerInitWidth;
    private View mDividerLine;
    private int mDividerLineMargin;
    private ViewGroup.MarginLayoutParams mDividerParams;
    private float mDividerWidthRange;
    private int mDividerWidthChangeInitY;
    private ViewGroup.MarginLayoutParams mLargeTitleParams;
    private int mLineRangeHeight;
    private int mMiddleLocationY;
    private int mNoteListFirstChildPadding;
    private int mOriginLocationY;
    private Resources mResources;
    private View mScrollView;
    private int mStandardScroll;
    private View mTabBackgroudView;
    private TextView mTextView;
    private int mTextViewInitMarginTop;
    private int mTitleAlphaChangeOffset;
    private float mTitleAlphaRange;
    private int mTitleColor;
    private int mTitleInitLocationY;
    private int mTitleMarginChangEndY;
    private float mTitleMarginTopRange;
    private int mTitleMarginChangeOffset;
    private int mTodoListFirstChildPadding;
    private COUIToolbar mToolbar;
    private int mToolbarChangeInitY;
    private int mToolbarChangeOffset;
    private float mToolbarTitleAlphaRange;
    private int mToolbarStartChangeOffset;
    private b mViewPager;
    /**
     * Resting window Y of the first list child. A value of 0 means the thresholds are not yet
     * derived, and it is the gate for capture in onStartNestedScroll.
     */
    private int mListFirstChildInitY = 0;
    private int[] mLocation = new int[2];
    private int mListFirstChildEndY = 0;
    private d_2 mSpring;
    private h_2 mSpringSystem = h_2.d();
    private int[] mListViewLocation = new int[2];
    /**
     * Spring value already applied as scroll; each update scrolls by the difference from it.
     */
    private int mTempLocationY = 0;
    /**
     * Measured once and kept, even after setEditMode(false) clears the other thresholds.
     */
    private int mColorAppBarLayoutHeight = 0;
    private boolean mIsEditMode = true;
    private SpringUpdateListener mReboundListener;
    private boolean mIsFirst = false;

    /**
     * Turns spring updates into list scrolling. Each update scrolls the list by spring.c.a minus
     * the previously applied value, so the total scroll equals the change in that value. When
     * mTempLocationY already equals (int) mSpring.g, it calls mSpring.c() instead of scrolling.
     */
    public class SpringUpdateListener extends d.g.a.c {
        public SpringUpdateListener() {
        }

        @Override
        public void onSpringUpdate(d_2 spring) {
            // Outside edit mode, updates are dropped and mTempLocationY is not advanced.
            if (!EditModeBehavior.this.mIsEditMode) {
                return;
            }
            if (EditModeBehavior.this.mTempLocationY != ((int) EditModeBehavior.this.mSpring.g)) {
                ((COUIRecyclerView) EditModeBehavior.this.mScrollView).scrollBy(0, (int) (spring.c.a - EditModeBehavior.this.mTempLocationY));
            } else {
                EditModeBehavior.this.mSpring.c();
            }
            EditModeBehavior.this.mTempLocationY = (int) EditModeBehavior.this.mSpring.c.a;
        }
    }

    /**
     * Creates one spring from mSpringSystem and attaches one listener; mSpring is assigned nowhere
     * else.
     */
    public EditModeBehavior(Context context) {
        init(context);
        this.mSpring = this.mSpringSystem.b();
        this.mReboundListener = new SpringUpdateListener();
        this.mSpring.a(this.mReboundListener);
    }

    private void init(Context context) {
        this.mContext = context;
        this.mResources = context.getResources();
        this.mTitleAlphaChangeOffset = this.mResources.getDimensionPixelOffset(2131166507);
        this.mDividerAlphaChangeOffset = this.mResources.getDimensionPixelOffset(2131166043);
        this.mToolbarStartChangeOffset = this.mResources.getDimensionPixelOffset(2131166548);
        this.mTitleMarginChangeOffset = this.mResources.getDimensionPixelOffset(2131166508);
        this.mLineRangeHeight = this.mResources.getDimensionPixelOffset(2131166046);
        // Doubled margin: the divider starts at screen width minus this amount, and onListScroll
        // adds back up to this amount as the divider widens.
        this.mDividerLineMargin = this.mContext.getResources().getDimensionPixelOffset(2131165381) * 2;
        this.mStandardScroll = this.mContext.getResources().getDimensionPixelOffset(2131166414);
        this.mTodoListFirstChildPadding = this.mResources.getDimensionPixelOffset(2131166510);
        this.mNoteListFirstChildPadding = this.mResources.getDimensionPixelOffset(2131166292);
        this.mTitleColor = context.getColor(2131100407);
    }

    /**
     * Runs on each scroll change of the list. It picks a reference child, reads its window Y and
     * applies four clamped stages against the thresholds from onStartNestedScroll: title alpha,
     * divider width, tab margin with toolbar title alpha, then divider alpha.
     */
    public void onListScroll() {
        if (this.mIsFirst) {
            this.mIsFirst = false;
        } else if (!this.mIsEditMode) {
        } else {
            if (this.mScrollView != null) {
                this.mChild = null;
                View view = this.mScrollView;
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    if (viewGroup.getChildCount() > 0) {
                        int i = 0;
                        while (true) {
                            if (i >= viewGroup.getChildCount()) {
                                break;
                            } else if ("TodoCloudHeader".equals(viewGroup.getChildAt(i).getTag())) {
                                this.mChild = viewGroup.getChildAt(i);
                                break;
                            } else if (viewGroup.getChildAt(i).getVisibility() == 0) {
                                this.mChild = viewGroup.getChildAt(i);
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                }
                if (this.mChild == null) {
                    this.mChild = this.mScrollView;
                }
                int[] childLocation = new int[2];
                this.mChild.getLocationInWindow(childLocation);
                int childY = childLocation[1];
                int initY = this.mListFirstChildInitY;
                // Example with initY 500 and mTitleAlphaChangeOffset 100: childY 600 gives offset
                // 0 and alpha 1, and childY 450 gives 50 and alpha 0.5. At childY 400 or less the
                // offset hits the clamp and alpha is 0.
                this.mCurrentOffset = childY < initY - this.mTitleAlphaChangeOffset ? this.mTitleAlphaChangeOffset : childY <= initY ? initY - childY : 0;
                if (childY > initY - this.mTitleAlphaChangeOffset) {
                    this.mTitleAlphaRange = ((float) Math.abs(this.mCurrentOffset)) / ((float) this.mTitleAlphaChangeOffset);
                    this.mTextView.setAlpha(1.0f - this.mTitleAlphaRange);
                } else {
                    this.mTextView.setAlpha(0.0f);
                }
                int endY = this.mListFirstChildEndY;
                // The offset rises from 0 at mDividerWidthChangeInitY to its full span at
                // mListFirstChildEndY. With those at 450 and 350, childY 400 gives ratio 0.5, so
                // the width is mDividerInitWidth plus half of mDividerLineMargin. Below 350 the
                // divider takes the full extra width, and both branches subtract
                // mTextViewInitMarginTop.
                this.mCurrentOffset = childY < endY ? this.mDividerWidthChangeInitY - endY : childY <= this.mDividerWidthChangeInitY ? this.mDividerWidthChangeInitY - childY : 0;
                if (childY >= endY) {
                    this.mDividerWidthRange = (((float) Math.abs(this.mCurrentOffset)) * 1.0f) / ((float) (this.mDividerWidthChangeInitY - this.mListFirstChildEndY));
                    this.mDividerParams.width = ((int) (((float) this.mDividerInitWidth) + (((float) this.mDividerLineMargin) * this.mDividerWidthRange))) - this.mTextViewInitMarginTop;
                    this.mDividerLine.setLayoutParams(this.mDividerParams);
                } else {
                    this.mDividerParams.width = (this.mDividerInitWidth + this.mDividerLineMargin) - this.mTextViewInitMarginTop;
                    this.mDividerLine.setLayoutParams(this.mDividerParams);
                }
                // Third offset, clamped to mTitleMarginChangeOffset. With that offset at 80 and a
                // title 60 px tall, childY 40 px above rest gives ratio 0.5 and top margin -30. At
                // the clamp, the tab background rises by the whole title height.
                this.mCurrentOffset = Math.abs(childY < this.mTitleMarginChangEndY ? this.mTitleMarginChangeOffset : childY <= this.mListFirstChildInitY ? this.mListFirstChildInitY - childY : 0);
                int topMargin;
                if (childY > this.mTitleMarginChangEndY) {
                    this.mTitleMarginTopRange = ((float) this.mCurrentOffset) / ((float) this.mTitleMarginChangeOffset);
                    topMargin = (int) (((float) (this.mTextView.getHeight() * -1)) * this.mTitleMarginTopRange);
                } else {
                    topMargin = this.mTextView.getHeight() * -1;
                }
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mTabBackgroudView.getLayoutParams();
                marginLayoutParams.topMargin = topMargin;
                this.mTabBackgroudView.setLayoutParams(marginLayoutParams);
                // Above mToolbarChangeInitY the toolbar title stays transparent. Below it, alpha
                // is (offset - mToolbarStartChangeOffset) / mToolbarChangeOffset times 255. With a
                // start offset of 40 and a margin offset of 80 the span is 40, so childY 60 px
                // above rest gives (60 - 40) / 40 = 0.5 and alpha 127.
                if (childY > this.mToolbarChangeInitY) {
                    this.mToolbar.setTitleTextColor(Color.argb(0, Color.red(this.mTitleColor), Color.green(this.mTitleColor), Color.blue(this.mTitleColor)));
                } else {
                    this.mToolbarTitleAlphaRange = ((float) (this.mCurrentOffset - this.mToolbarStartChangeOffset)) / ((float) this.mToolbarChangeOffset);
                    this.mToolbar.setTitleTextColor(Color.argb((int) (this.mToolbarTitleAlphaRange * 255.0f), Color.red(this.mTitleColor), Color.green(this.mTitleColor), Color.blue(this.mTitleColor)));
                }
                // Made visible before the alpha stage, which can hide it again when its alpha
                // reaches 0.
                if (this.mDividerLine.getVisibility() != 0) {
                    this.mDividerLine.setVisibility(0);
                }
                int firstChildInitY = this.mListFirstChildInitY;
                int dividerAlphaChangeOffset = this.mDividerAlphaChangeOffset;
                // Within mDividerAlphaChangeOffset of rest, alpha is the third offset divided by
                // that range, and an offset of 0 hides the divider with GONE. Further up, it is
                // fully opaque.
                if (childY >= firstChildInitY - dividerAlphaChangeOffset) {
                    this.mDividerAlphaRange = ((float) this.mCurrentOffset) / ((float) dividerAlphaChangeOffset);
                    this.mDividerLine.setAlpha(this.mDividerAlphaRange);
                    if (this.mDividerAlphaRange == 0.0f) {
                        this.mDividerLine.setVisibility(8);
                        return;
                    }
                    return;
                }
                this.mDividerLine.setAlpha(1.0f);
            }
        }
    }

    /**
     * Accepts only a vertical nested scroll whose target leaves at most the app bar height of
     * room, and captures only while mListFirstChildInitY is 0. It always returns false, so
     * CoordinatorLayout passes it no scroll deltas.
     */
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View directTargetChild, View target, int axes, int type) {
        boolean canScroll = false;
        // Bit 2 is ViewCompat.SCROLL_AXIS_VERTICAL.
        if ((axes & 2) != 0 && coordinatorLayout.getHeight() - directTargetChild.getHeight() <= appBarLayout.getHeight()) {
            canScroll = true;
        }
        if (canScroll && this.mListFirstChildInitY <= 0) {
            this.mAppBarLayout = appBarLayout;
            this.mToolbar = (COUIToolbar) appBarLayout.findViewById(2131296408);
            this.mScrollView = target;
            this.mTextView = (TextView) this.mAppBarLayout.findViewById(2131296575);
            this.mTabBackgroudView = this.mAppBarLayout.findViewById(2131296958);
            this.mLargeTitleParams = (ViewGroup.MarginLayoutParams) this.mTextView.getLayoutParams();
            this.mTextViewInitMarginTop = this.mLargeTitleParams.topMargin;
            this.mViewPager = (b) coordinatorLayout.findViewById(2131297069);
            this.mDividerLine = this.mAppBarLayout.findViewById(2131296959);
            this.mDividerParams = (ViewGroup.MarginLayoutParams) this.mDividerLine.getLayoutParams();
            this.mCurrentItemPostion = this.mViewPager.getCurrentItem();
            if (this.mColorAppBarLayoutHeight == 0) {
                this.mColorAppBarLayoutHeight = this.mAppBarLayout.getMeasuredHeight();
            }
            if (this.mLargeTitleParams.topMargin == (-this.mTextView.getHeight()) + this.mTextViewInitMarginTop) {
                if (this.mCurrentItemPostion == 0) {
                    this.mListFirstChildInitY = this.mColorAppBarLayoutHeight + this.mTextView.getHeight() + this.mNoteListFirstChildPadding;
                } else {
                    this.mListFirstChildInitY = this.mColorAppBarLayoutHeight + this.mTextView.getHeight() + this.mTodoListFirstChildPadding;
                }
                this.mTitleInitLocationY = this.mColorAppBarLayoutHeight - this.mDividerLine.getHeight();
            } else {
                if (this.mCurrentItemPostion == 0) {
                    this.mListFirstChildInitY = this.mColorAppBarLayoutHeight + this.mNoteListFirstChildPadding;
                } else {
                    this.mListFirstChildInitY = this.mColorAppBarLayoutHeight + this.mTodoListFirstChildPadding;
                }
                this.mTitleInitLocationY = (this.mColorAppBarLayoutHeight - this.mDividerLine.getHeight()) - this.mTextView.getHeight();
            }
            this.mOriginLocationY = this.mListFirstChildInitY;
            // Every threshold sits above the resting Y. With mListFirstChildInitY 320 and
            // mStandardScroll 200, the lower anchor mListFirstChildEndY is 220.
            this.mListFirstChildEndY = this.mListFirstChildInitY - (this.mStandardScroll / 2);
            this.mToolbarChangeInitY = this.mListFirstChildInitY - this.mResources.getDimensionPixelOffset(2131166548);
            this.mTitleMarginChangEndY = this.mListFirstChildInitY - this.mResources.getDimensionPixelOffset(2131166508);
            this.mToolbarChangeOffset = this.mToolbarChangeInitY - this.mTitleMarginChangEndY;
            this.mDividerWidthChangeInitY = this.mListFirstChildInitY - this.mResources.getDimensionPixelOffset(2131166046);
            this.mDividerInitWidth = this.mResources.getDisplayMetrics().widthPixels - this.mDividerLineMargin;
            // Midpoint of the title's resting span; whether the divider stops above or below it
            // decides which anchor the spring uses.
            this.mMiddleLocationY = this.mTitleInitLocationY + (this.mTextView.getHeight() / 2);
            // A view holds one scroll change listener, so this replaces any earlier one, and
            // setEditMode(false) can detach it by passing null.
            this.mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    EditModeBehavior.this.onListScroll();
                }
            });
            ((COUIRecyclerView) this.mScrollView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When scrolling stops, let the spring settle the list at the nearest anchor
                    if (newState == 0) {
                        // The divider's window Y picks the anchor, and the list's second child is
                        // the one measured. With fewer than two children, getChildAt(1) is null
                        // and nothing moves.
                        EditModeBehavior.this.mDividerLine.getLocationInWindow(EditModeBehavior.this.mLocation);
                        if (EditModeBehavior.this.mScrollView == null || ((ViewGroup) EditModeBehavior.this.mScrollView).getChildAt(1) == null) {
                            return;
                        }
                        ((ViewGroup) EditModeBehavior.this.mScrollView).getChildAt(1).getLocationInWindow(EditModeBehavior.this.mListViewLocation);
                        // Divider between the midpoint and the title's bottom: mTempLocationY and
                        // the spring restart at 0. The spring then gets the gap from the second
                        // child to mOriginLocationY, which the update listener turns into
                        // scrolling.
                        if (EditModeBehavior.this.mLocation[1] < EditModeBehavior.this.mTitleInitLocationY + EditModeBehavior.this.mTextView.getHeight() && EditModeBehavior.this.mLocation[1] >= EditModeBehavior.this.mMiddleLocationY) {
                            EditModeBehavior.this.mTempLocationY = 0;
                            EditModeBehavior.this.mSpring.d(0.0d);
                            EditModeBehavior.this.mSpring.e((double) (EditModeBehavior.this.mListViewLocation[1] - EditModeBehavior.this.mOriginLocationY));
                        } else if (EditModeBehavior.this.mListViewLocation[1] > EditModeBehavior.this.mListFirstChildEndY && EditModeBehavior.this.mLocation[1] < EditModeBehavior.this.mMiddleLocationY && EditModeBehavior.this.mLocation[1] >= EditModeBehavior.this.mTitleInitLocationY) {
                            EditModeBehavior.this.mTempLocationY = 0;
                            EditModeBehavior.this.mSpring.d(0.0d);
                            EditModeBehavior.this.mSpring.e((double) (EditModeBehavior.this.mListViewLocation[1] - EditModeBehavior.this.mListFirstChildEndY));
                        }
                    }
                }

                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            });
        }
        return false;
    }

    /**
     * Leaving edit mode zeroes mListFirstChildInitY, so the next qualifying nested scroll
     * recomputes the thresholds, and above API 23 it detaches the scroll change listener. The
     * recycler's scroll state listener stays registered, but onListScroll and spring updates do
     * nothing while mIsEditMode is false.
     */
    public void setEditMode(boolean isEditMode) {
        this.mIsEditMode = isEditMode;
        if (!this.mIsEditMode) {
            this.mListFirstChildInitY = 0;
            if (this.mScrollView != null && Build.VERSION.SDK_INT > 23) {
                this.mScrollView.setOnScrollChangeListener(null);
            }
        }
    }

    /**
     * Arms a one-time skip of the next onListScroll call.
     */
    public void setIsFirst(boolean isFirst) {
        this.mIsFirst = isFirst;
    }
}
