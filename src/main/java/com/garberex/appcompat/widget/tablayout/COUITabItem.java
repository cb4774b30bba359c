/*
 * Reads a tab item's text, icon and custom layout resource from XML attributes once, in the
 * constructor, and stores them in public final fields for other code to read.
 */
package com.garberex.appcompat.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import coui.support.appcompat.R;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Holds the text, icon and custom layout declared for a tab item in XML.
 */
public final class COUITabItem extends View {

    public final CharSequence mText;
    public final Drawable mIcon;
    public final int mCustomLayout;

    public COUITabItem(Context context) {
        this(context, null);
    }

    public COUITabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.COUITabItem);
        mText = typedArray.getText(R.styleable.COUITabItem_android_text);
        // A missing icon attribute leaves the icon null. A resource id loads through
        // AppCompatResources; otherwise the drawable is read straight from the attribute.
        if (typedArray.hasValue(R.styleable.COUITabItem_android_icon)) {
            final int iconResId = typedArray.getResourceId(R.styleable.COUITabItem_android_icon, 0);
            if (iconResId != 0) {
                mIcon = AppCompatResources.getDrawable(context, iconResId);
            } else {
                mIcon = typedArray.getDrawable(R.styleable.COUITabItem_android_icon);
            }
        } else {
            mIcon = null;
        }

        // Zero means no custom layout was given.
        mCustomLayout = typedArray.getResourceId(R.styleable.COUITabItem_android_layout, 0);
        // Runs after every read, since the TypedArray must not be used once recycled.
        typedArray.recycle();
    }

}
