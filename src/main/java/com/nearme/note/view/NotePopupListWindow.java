/*
 * Shows a list of items in a popup window placed next to an anchor view, with the list sliding
 * down on entry and back up on exit. Callers set items or an adapter, optional anchor offsets, a
 * minimum width and a side preference, then call show. show clips the visible display frame to the
 * root view and measures every item. It then picks a position above or below the anchor that fits
 * and starts the enter animation. Geometry is kept in screen coordinates and turned into
 * window-relative ones by subtracting the window's screen origin. dismiss runs the exit animation
 * before closing, while a layout change of the root view closes the window at once.
 */
package com.nearme.note.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garberex.appcompat.widget.popupwindow.DefaultAdapter;
import com.garberex.appcompat.poplist.PopupListItem;

import java.util.ArrayList;
import java.util.List;

public class NotePopupListWindow extends PopupWindow implements View.OnLayoutChangeListener {
    private static final Interpolator ANIM_INTERPOLATOR_ONE = new PathInterpolator(0.15f, 0.0f, 0.0f, 1.0f);
    /**
     * Milliseconds, shared by the show and hide animators.
     */
    private static final long ANIM_DURATION = 500;
    private Rect mAnchorRect;// 锚点的矩形区域
    private Rect mDecorViewRect;// 根View的可视区域矩形
    private Rect mParentRectOnScreen; // 根view的矩形区域
    /**
     * Window-relative top-left position passed to showAtLocation, filled in by
     * calculateCoordinate.
     */
    private Point mCoordinate = new Point();
    /**
     * Reused for each getLocationOnScreen and getLocationInWindow call, so its contents are only
     * valid right after the call that filled it.
     */
    private int[] mTempLocation = new int[2]; // 用来存放临时坐标
    private int[] mWindowLocationOnScreen = new int[2]; // 弹窗在屏幕上的位置
    private int mPopupListWindowWidth;// 弹窗的宽度
    private ViewGroup mContentView; // 弹窗的布局
    private boolean mHasVerticalSpace; // 标志弹窗是否有足够的垂直空间显示
    private boolean mHasHorizontalSpace; // 标志弹窗是否有足够的水平空间显示
    private boolean mShowAboveFirst; // 标志弹窗是否优先显示在锚点上方
    private float mPivotX;// 弹窗的动画中心X
    private float mPivotY; // 弹窗的动画中心Y
    private Context mContext;
    private ListView mListView;
    /**
     * Never attached to a window; it is only the parent passed to adapter.getView while measuring
     * items.
     */
    private ListView mListViewUsedToMeasure;
    private List<PopupListItem> mItemList; // 存储弹窗项的数据
    private BaseAdapter mDefaultAdapter; // 默认的适配器
    private BaseAdapter mCustomAdapter; // 自定义的适配器
    private BaseAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private DismissCallBack mDismissCallBack; // 弹窗消失时的回调
    /**
     * True while the exit animation runs, so a second dismiss call closes the window at once
     * instead of starting another animation.
     */
    private boolean mIsDismissing;
    /**
     * Order is left, top, right, bottom; show widens the anchor rectangle outward by these
     * amounts.
     */
    private int[] mPopupWindowOffset = new int[4]; //偏移量
    private View mAnchor;

    public NotePopupListWindow(Context context) {
        super(context);
        mContext = context;
        mItemList = new ArrayList<>();
        // Default minimum width; measurePopupWindow never makes the window narrower than this.
        mPopupListWindowWidth = (int) context.getResources().getDimensionPixelSize(2131165758);
        mListViewUsedToMeasure = new ListView(context);
        mListViewUsedToMeasure.setDivider(null);
        mListViewUsedToMeasure.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView = createContentView(context);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clipping is turned off so the window is placed exactly at the computed coordinates
        // instead of being pushed back inside the screen.
        setClippingEnabled(false);
        // Window transitions are cleared so the only visible motion is the list translation driven
        // by the animators.
        setExitTransition(null);
        setEnterTransition(null);
    }

    /***
     * 执行弹出窗口的入场动画
     */
    private void animateEnter() {
        ValueAnimator optionIn = createShowAnimator();
        optionIn.start();
    }

    /**
     * 执行弹出窗口的离场动画
     */
    private void animateExit() {
        ValueAnimator optionOut = createHideAnimator();
        optionOut.start();
    }

    /**
     * Uses getWidth and getHeight, so measurePopupWindow must run first. Either space flag is
     * cleared when no position fits, and show then does not display the window.
     */
    private void calculateCoordinate() {
        mHasHorizontalSpace = true;
        mHasVerticalSpace = true;

        // 如果弹窗的宽度大于可显示的宽度，那么不显示了
        if (mDecorViewRect.right - mDecorViewRect.left < getWidth()) {
            mHasHorizontalSpace = false;
            return;
        }

        // 默认居中显示
        int x = Math.min(
                mAnchorRect.centerX() - getWidth() / 2, mDecorViewRect.right - getWidth());
        x = Math.max(mDecorViewRect.left, x);
        x -= mWindowLocationOnScreen[0];

        // 计算弹窗到顶部和底部的距离
        int availableToTop = mAnchorRect.top - mDecorViewRect.top;
        int availableToBottom = mDecorViewRect.bottom - mAnchorRect.bottom;
        int popupWindowHeight = getHeight();
        boolean verticalEnoughToTopDown = availableToBottom >= popupWindowHeight;
        boolean verticalEnoughToBottomUp = availableToTop >= popupWindowHeight;
        int topDownY = mAnchorRect.bottom;
        int bottomUpY = mAnchorRect.top - popupWindowHeight;
        // This is false only when the anchor reaches or passes both the top and bottom edges of
        // the frame.
        boolean hasSpaceVertical = availableToBottom > 0 || availableToTop > 0;

        // 决定垂直方向的显示位置
        int y;
        if (!hasSpaceVertical) {
            mHasVerticalSpace = false;
            return;
        } else if ((mShowAboveFirst && verticalEnoughToBottomUp)
                || (!mShowAboveFirst && verticalEnoughToTopDown)) {
            // 弹窗正常的显示在上面或者下面
            y = (mShowAboveFirst ? bottomUpY : topDownY);
        } else if ((mShowAboveFirst && !verticalEnoughToTopDown)
                || (!mShowAboveFirst && !verticalEnoughToBottomUp)) {
            // 上面和下面的显示区域都比较小，这种情况底部会有一点给到透明区域，强制增加高亮区域
            if (availableToTop > availableToBottom) {
                y = mDecorViewRect.top;
                setHeight(availableToTop);
            } else {
                y = topDownY;
                setHeight(availableToBottom);
            }
        } else {
            // 优先方向空间不足，显示在另一侧
            y = (mShowAboveFirst ? topDownY : bottomUpY);
        }

        y -= mWindowLocationOnScreen[1];
        mCoordinate.set(x, y);
    }

    /**
     * The pivot is the anchor center as a fraction of the window width, capped at 1. Example:
     * anchor center 150 px right of the window's left edge with width 300 gives 0.5. Y pivot is 0
     * when the window sits below the anchor top and 1 when it sits above.
     */
    private void calculatePivot() {
        if (mAnchorRect.centerX() - mWindowLocationOnScreen[0] - mCoordinate.x >= getWidth()) {
            mPivotX = 1;
        } else {
            mPivotX = (float) (mAnchorRect.centerX()
                    - mWindowLocationOnScreen[0] - mCoordinate.x) / getWidth();
        }
        if (mCoordinate.y >= mAnchorRect.top - mWindowLocationOnScreen[1]) {
            mPivotY = 0f;
        } else {
            mPivotY = 1f;
        }
    }

    /***
     * 计算弹窗在屏幕上的位置
     */
    private void calculateWindowLocation() {
        // 在屏幕上的位置
        mAnchor.getRootView().getLocationOnScreen(mTempLocation);
        int xOnScreen = mTempLocation[0];
        int yOnScreen = mTempLocation[1];

        // 在窗口中的位置
        mAnchor.getRootView().getLocationInWindow(mTempLocation);
        int xInWindow = mTempLocation[0];
        int yInWindow = mTempLocation[1];

        // The root view's screen position minus its in-window position gives the window's own
        // origin on screen, which later converts screen coordinates into window-relative ones.
        mWindowLocationOnScreen[0] = xOnScreen - xInWindow;
        mWindowLocationOnScreen[1] = yOnScreen - yInWindow;
    }

    /***
     * 创建弹窗的内容视图
     */
    private ViewGroup createContentView(Context context) {
        // Inflated once in the constructor and reused across shows; dismissPopupWindow detaches it
        // and show sets it again.
        FrameLayout contentView = (FrameLayout) LayoutInflater.from(context)
                .inflate(2131493121, null);
        mListView = (ListView) contentView.findViewById(2131296453);
        return contentView;
    }

    /**
     * 创建弹窗的隐藏位移动画
     */
    private ValueAnimator createHideAnimator() {
        final ListView listView = getListView();
        ValueAnimator optionOutLV = ValueAnimator.ofFloat(0f, 1.0f);
        optionOutLV.setInterpolator(ANIM_INTERPOLATOR_ONE);
        optionOutLV.setDuration(ANIM_DURATION);
        // Captures the list view once, so each frame moves the same view even if the window is
        // reshown.
        optionOutLV.addUpdateListener(animation -> applyHideFrame(listView, animation));
        optionOutLV.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // Marks the dismissal as in progress so dismiss called during the animation takes
                // the immediate path.
                mIsDismissing = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The window only really closes here, after the list has slid out.
                dismissPopupWindow();
                mIsDismissing = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

        });
        return optionOutLV;
    }

    private void dismissPopupWindow() {
        // Calls PopupWindow.dismiss directly, skipping the animated override so this never starts
        // another exit animation.
        super.dismiss();
        mIsDismissing = false;
        // Unregisters the layout listener that show added, so the root view no longer reports
        // changes to a closed popup.
        mAnchor.getRootView().removeOnLayoutChangeListener(this);
        setContentView(null);
    }

    private int getPopupWindowMaxWidth() {
        return mDecorViewRect.right - mDecorViewRect.left;
    }

    /**
     * Before the first layout getHeight is 0, so the measured height is used instead and the
     * animation still has a distance to move.
     */
    private int getViewHeight(View view) {
        int viewHeight = view.getHeight();
        if (viewHeight == 0) {
            viewHeight = view.getMeasuredHeight();
        }
        return viewHeight;
    }

    private void applyHideFrame(ListView listView, ValueAnimator animation) {
        float fractionValue = (float) animation.getAnimatedValue();
        int viewHeight = getViewHeight(listView);
        // Slides the list up by its own height. Example: height 400 at fraction 0.25 gives
        // translationY -100.
        listView.setTranslationY(-viewHeight * fractionValue);
    }

    private void applyShowFrame(ListView listView, ValueAnimator animation) {
        float fractionValue = (float) animation.getAnimatedValue();
        int viewHeight = getViewHeight(listView);
        // Until a height is known the list stays invisible and no frame is applied, so it never
        // appears unshifted. Example: height 400 at fraction 0.25 gives translationY -300.
        if (viewHeight > 0) {
            listView.setVisibility(View.VISIBLE);
            listView.setTranslationY(-viewHeight * (1.0f - fractionValue));
        }
    }

    /**
     * 创建弹窗的显示动画
     */
    public ValueAnimator createShowAnimator() {
        final ListView listView = getListView();

        // Starts fully shifted up and hidden, so the first visible frame begins above its resting
        // place.
        listView.setTranslationY(-getViewHeight(listView));
        listView.setVisibility(View.INVISIBLE);

        ValueAnimator optionInLV = ValueAnimator.ofFloat(0f, 1.0f);
        optionInLV.setDuration(ANIM_DURATION);
        optionInLV.setInterpolator(ANIM_INTERPOLATOR_ONE);
        optionInLV.addUpdateListener(animation -> applyShowFrame(listView, animation));
        return optionInLV;
    }

    /**
     * 弹窗消失的方法
     */
    @Override
    public void dismiss() {
        // First call starts the exit animation; a call while it runs closes immediately. The
        // callback runs on every call, before the animated close finishes.
        if (!mIsDismissing) {
            animateExit();
        } else {
            dismissPopupWindow();
        }

        if (mDismissCallBack != null) {
            mDismissCallBack.dismiss();
        }
    }


    public List<PopupListItem> getItemList() {
        return mItemList;
    }

    public ListView getListView() {
        return mListView;
    }

    /***
     * 计算弹出窗口的大小
     */
    public void measurePopupWindow() {
        BaseAdapter adapter = mAdapter;
        int maxWidth = getPopupWindowMaxWidth();

        int widthSize = 0;
        int heightSize = 0;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int itemCount = adapter.getCount();
        for (int itemPos = 0; itemPos < itemCount; itemPos++) {
            View listItem = adapter.getView(itemPos, null, mListViewUsedToMeasure);
            // The cast needs each item view to carry list layout params, as views inflated with
            // the list as parent do.
            int listItemHeightParam = ((AbsListView.LayoutParams) listItem.getLayoutParams()).height;
            if (listItemHeightParam != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Once an item has a fixed height, this exact spec stays in place for the
                // following items in the loop.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(listItemHeightParam,
                        View.MeasureSpec.EXACTLY);
            }
            listItem.measure(widthMeasureSpec, heightMeasureSpec);
            int listItemWidth = listItem.getMeasuredWidth();
            int listItemHeight = listItem.getMeasuredHeight();

            if (listItemWidth > widthSize) {
                widthSize = listItemWidth;
            }
            heightSize += listItemHeight;
        }

        widthSize = Math.max(widthSize, mPopupListWindowWidth);
        setWidth(widthSize);
        setHeight(heightSize);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect newRect = new Rect(left, top, right, bottom);
        Rect oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
        // Only a real change of the root view bounds while showing counts. It closes the window
        // without animation or callback, because the stored coordinates would no longer match the
        // layout.
        if (!isShowing() || newRect.equals(oldRect)) {
            return;
        }
        dismissPopupWindow();
    }

    public void setAdapter(BaseAdapter adapter) {
        // A custom adapter takes precedence over the item list's adapter, no matter which was set
        // first. It takes effect on the next show.
        mCustomAdapter = adapter;
    }

    public void setDismissCallBack(DismissCallBack callback) {
        mDismissCallBack = callback;
    }

    public void setDismissTouchOutside(boolean cancelableOutside) {
        if (cancelableOutside) {
            setTouchable(true);
            setFocusable(true);
            setOutsideTouchable(true);
        } else {
            // Touchable is left as it was in this branch; update applies the new flags to a window
            // that is already showing.
            setFocusable(false);
            setOutsideTouchable(false);
        }
        update();
    }

    public void setItemList(List<PopupListItem> itemList) {
        // A null list is ignored, keeping the previous items and adapter.
        if (itemList != null) {
            mItemList = itemList;
            mDefaultAdapter = new DefaultAdapter(mContext, mItemList);
        }
    }

    public void setOffset(int left, int top, int right, int bottom) {
        mPopupWindowOffset[0] = left;
        mPopupWindowOffset[1] = top;
        mPopupWindowOffset[2] = right;
        mPopupWindowOffset[3] = bottom;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /***
     * 设置弹出窗口的宽度
     */
    public void setPopupListWindowWidth(int width) {
        mPopupListWindowWidth = width;
    }

    public void show(View anchor) {
        // Showing needs an anchor and an adapter, and is skipped while already visible.
        if (anchor == null || (mDefaultAdapter == null && mCustomAdapter == null)
                || isShowing()) {
            return;
        }

        // 初始化弹窗
        mAnchor = anchor;
        // Removing before adding keeps a single registration across repeated shows.
        mAnchor.getRootView().removeOnLayoutChangeListener(this);
        mAnchor.getRootView().addOnLayoutChangeListener(this);

        mAdapter = (mCustomAdapter == null ? mDefaultAdapter : mCustomAdapter);
        mListView.setAdapter(mAdapter);
        if (mOnItemClickListener != null) {
            mListView.setOnItemClickListener(mOnItemClickListener);
        }
        // 坐标计算
        mDecorViewRect = new Rect();
        mAnchorRect = new Rect();
        mParentRectOnScreen = new Rect();
        // The visible frame is in screen coordinates, while the anchor's visible rectangle is
        // relative to its root view. The offset below moves the anchor rectangle into screen
        // coordinates before the two are compared.
        mAnchor.getWindowVisibleDisplayFrame(mDecorViewRect);
        mAnchor.getGlobalVisibleRect(mAnchorRect);
        mAnchor.getRootView().getGlobalVisibleRect(mParentRectOnScreen);
        mAnchorRect.left -= mPopupWindowOffset[0];
        mAnchorRect.top -= mPopupWindowOffset[1];
        mAnchorRect.right += mPopupWindowOffset[2];
        mAnchorRect.bottom += mPopupWindowOffset[3];
        mAnchor.getRootView().getLocationOnScreen(mTempLocation);
        mAnchorRect.offset(mTempLocation[0], mTempLocation[1]);
        mParentRectOnScreen.offset(mTempLocation[0], mTempLocation[1]);
        // Clips the usable area to the root view's on-screen bounds, so positioning stays inside
        // the anchor's own window.
        mDecorViewRect.left = Math.max(mDecorViewRect.left, mParentRectOnScreen.left);
        mDecorViewRect.top = Math.max(mDecorViewRect.top, mParentRectOnScreen.top);
        mDecorViewRect.right = Math.min(mDecorViewRect.right, mParentRectOnScreen.right);
        mDecorViewRect.bottom = Math.min(mDecorViewRect.bottom, mParentRectOnScreen.bottom);
        calculateWindowLocation();
        // 宽高计算
        measurePopupWindow();
        calculateCoordinate();

        // 弹窗显示
        if (mHasVerticalSpace && mHasHorizontalSpace) {
            setContentView(mContentView);
            calculatePivot();
            // The enter animator starts before the window is shown; its frames only move the list
            // once it has a height.
            animateEnter();
            showAtLocation(mAnchor, Gravity.START | Gravity.TOP, mCoordinate.x, mCoordinate.y);
        }
    }

    /**
     * Above is preferred when true; calculateCoordinate still uses the other side when the
     * preferred one lacks room.
     */
    public void showAboveFirst(boolean yes) {
        mShowAboveFirst = yes;
    }

    /**
     * Called from dismiss on each call, but not when a layout change closes the window.
     */
    public interface DismissCallBack {
        void dismiss();
    }
}
