/*
 * Text view for bottom-navigation labels that re-fits itself on every measure pass. `onMeasure`
 * first calls `setText`, which sets the text size from the default size and the app's font scale.
 * In portrait it also pads the label so that short text sits centered inside the minimum item
 * width. Attribute index 0 of the styleable chooses start or end alignment, defaulting to start.
 * In landscape only the size is updated, and padding stays as last set.
 */
package com.nearme.note.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.garberex.appcompat.textutil.COUIChangeTextUtil;
import com.nearme.note.MyApplication;
import com.oplus.note.R;

import d.b.q0;

/**
 *  底部导航栏文字过长处理
 */
public class NavigationTextView extends AppCompatTextView {
    private int mItemMinWidth;
    /*
     * 默认字体大小
     * */
    private int mDefaultTextSize;

    public NavigationTextView(Context context) {
        this(context, null);
    }

    public NavigationTextView(Context context, @q0 AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTextView(Context context, @q0 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Resources res = getResources();
        mItemMinWidth = res.getDimensionPixelSize(R.dimen.color_bottom_navigation_item_min_width);
        mDefaultTextSize = res.getDimensionPixelSize(R.dimen.color_navigation_item_default_text_size);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationTextView);
        // Index 0 of `R.styleable.NavigationTextView`; when absent, start alignment is used.
        mIsAlignStart = ta.getBoolean(0, true);
        ta.recycle();
    }

    private boolean isPortrait() {
        Context context = MyApplication.getAppContext();
        // Reads orientation from the application context, not from this view's own context.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean mIsAlignStart;

    private void setText() {
        Context context = MyApplication.getAppContext();
        float scaleRate = context.getResources().getConfiguration().fontScale;
        // The size is recomputed from the default each time, so repeated measures do not compound
        // the scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) COUIChangeTextUtil.getSuitableFontSize(mDefaultTextSize, scaleRate, 2));
        if (isPortrait()) {
            String name = getText().toString();
            Float textWidth = getPaint().measureText(name);

            if (mIsAlignStart) {
                setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL ) {
                    // Half the shortfall goes on the start side, which is physical right in RTL.
                    // Example: min width 100px and text 60px gives 20px of padding. Text of 100px
                    // or more gets 0 padding.
                    int paddingCount = textWidth.intValue() >= mItemMinWidth ? 0 : (mItemMinWidth - textWidth.intValue()) / 2;
                    setPadding(0, 0, paddingCount,0);
                } else {
                    int paddingCount = textWidth.intValue() >= mItemMinWidth ? 0 : (mItemMinWidth - textWidth.intValue()) / 2;
                    setPadding(paddingCount, 0, 0,0);
                }
            } else {
                //使文本靠末尾对齐
                setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL ) {
                    int paddingCount = textWidth.intValue() >= mItemMinWidth ? 0 : (mItemMinWidth - textWidth.intValue()) / 2;
                    // For end alignment the padding goes on the end side, which is physical left
                    // in RTL, mirroring the start case.
                    setPadding(paddingCount, 0, 0,0);
                } else {
                    int paddingCount = textWidth.intValue() >= mItemMinWidth ? 0 : (mItemMinWidth - textWidth.intValue()) / 2;
                    setPadding(0, 0, paddingCount,0);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run before `super.onMeasure` so the new size and padding are included in this
        // measurement.
        setText();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
