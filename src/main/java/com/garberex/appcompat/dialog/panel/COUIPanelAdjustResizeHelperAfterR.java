/*
 * Keeps a panel's content clear of the soft keyboard on API R and later, using the ime and
 * navigation bar insets from WindowInsets. adjustResize works out how far the keyboard rises above
 * the navigation bar. It then either pads the bottom of a COUIPanelContentLayout or sets a bottom
 * margin on any other content view. Most other overrides do nothing or return -1, and the window
 * type is the only stored state.
 */
package com.garberex.appcompat.dialog.panel;

import android.content.Context;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.garberex.appcompat.widget.COUIPanelContentLayout;
import com.garberex.appcompat.widget.IgnoreWindowInsetsFrameLayout;

import coui.support.appcompat.R;

/**
 * Adjust-resize behavior for panels when SDK version is R or above.
 */
public class COUIPanelAdjustResizeHelperAfterR extends COUIAbsPanelAdjustResizeHelper {
    /**
     * Stays 2 until setWindowType replaces it.
     */
    private int mWindowType = 2;

    @Override
    public void adjustResize(Context context, ViewGroup contentVg, WindowInsets insets) {
        Insets imset = insets.getInsets(WindowInsets.Type.ime());
        Insets navInset = insets.getInsets(WindowInsets.Type.navigationBars());
        // Only the part of the keyboard above the navigation bar counts: ime bottom 900 and nav
        // bottom 120 give 780, and a hidden keyboard gives 0 rather than a negative value.
        int offsetY = Math.max(0, imset.bottom - navInset.bottom);

        adjustResizeAfterR(contentVg, offsetY, insets, context);
    }

    @Override
    public void resetInnerStatus() {
        // nothing to do for api after r
    }

    @Override
    public int getPaddingBottomOffset() {
        // nothing to do for api after r
        return -1;
    }

    @Override
    public int getMarginBottomValue() {
        return -1;
    }

    @Override
    public void setIgnoreHideKeyboardAnim(boolean ignoreHideKeyboardAnim) {
        // nothing to do for api after r
    }

    @Override
    public boolean releaseData() {
        return true;
    }

    @Override
    public float getTranslateOffset() {
        return -1f;
    }

    @Override
    public void setWindowType(int windowType) {
        mWindowType = windowType;
    }

    @Override
    public int getWindowType() {
        return mWindowType;
    }

    @Override
    public void recoveryScrollingParentViewPaddingBottom(COUIPanelContentLayout scrollingParentView) {
        if (scrollingParentView != null) {
            // Zeroes all four paddings, which undoes the bottom padding set by setPaddingBottomTo.
            scrollingParentView.setPadding(0,0,0,0);
        }
    }

    private void adjustResizeAfterR(ViewGroup contentVg, int offsetY, WindowInsets insets, Context context) {
        if (contentVg instanceof COUIPanelContentLayout) {
            // Panel content layouts take the keyboard offset as padding; other content views take
            // it as a margin added to a base value.
            setPaddingBottomTo(contentVg, offsetY);
        } else {
            Insets bottomInset = insets.getInsets(WindowInsets.Type.navigationBars());
            int bottomMargin = 0;
            if (bottomInset.bottom > 0) {
                // The base margin depends on whether a navigation bar takes up space at the
                // bottom.
                bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.coui_bottom_sheet_margin_bottom_with_navigationbar);
            } else {
                bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.coui_bottom_sheet_margin_bottom_default);
            }
            setMarginBottomTo(contentVg, (bottomMargin + offsetY), insets);
        }
    }

    private void setMarginBottomTo(View v, int marginBottom, WindowInsets insets) {
        if (v != null) {
            View rootView = v.getRootView();
            View coordinator = rootView.findViewById(R.id.coordinator);
            // The coordinator's measured height bounds the content; it is 0 before layout, which
            // turns off the clamp below.
            int parentHeight = coordinator.getMeasuredHeight();
            int contentHeight = v.getMeasuredHeight();
            // keep the content inside the coordinator
            if (parentHeight > 0 && contentHeight > 0 && contentHeight + marginBottom > parentHeight) {
                // Example: parent 2000, content 1500, margin 800 exceeds the parent by 300, so the
                // margin drops to 500.
                marginBottom -= (contentHeight + marginBottom - parentHeight);
            }

            int defMarginBottom = 0;
            Insets bottomInset = insets.getInsets(WindowInsets.Type.navigationBars());
            if (bottomInset.bottom > 0) {
                defMarginBottom = v.getResources().getDimensionPixelOffset(R.dimen.coui_bottom_sheet_margin_bottom_with_navigationbar);
            } else {
                defMarginBottom = v.getResources().getDimensionPixelOffset(R.dimen.coui_bottom_sheet_margin_bottom_default);
            }
            // The margin never goes below the base value, even if the clamp above pushed it lower.
            marginBottom = Math.max(defMarginBottom, marginBottom);

            ViewGroup.LayoutParams params = v.getLayoutParams();
            // The margin is applied only to an IgnoreWindowInsetsFrameLayout with a fixed positive
            // height or to a view with margin params; any other view is left unchanged.
            if (v instanceof IgnoreWindowInsetsFrameLayout && params.height > 0) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = marginBottom;
                v.setLayoutParams(params);
            } else if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = marginBottom;
                v.setLayoutParams(params);
            }
        }
    }

    private void setPaddingBottomTo(ViewGroup contentVg, int offsetY) {
        if (contentVg != null) {
            View rootView = contentVg.getRootView();
            View bottomSheet = rootView.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = 0;
                // Zeroing the sheet's margin means the keyboard offset comes only from padding and
                // is not added twice.
                contentVg.getRootView().findViewById(R.id.design_bottom_sheet).setLayoutParams(lp);
            }
            // Only the bottom padding changes; left, top and right keep their current values.
            contentVg.setPadding(contentVg.getPaddingLeft(), contentVg.getPaddingTop(), contentVg.getPaddingRight(), offsetY);
        }
    }
}
