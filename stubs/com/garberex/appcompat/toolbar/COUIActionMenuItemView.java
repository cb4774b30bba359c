/* Stand-in for the vendor UI toolkit's action menu item view (outside code that can't be had). */
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class COUIActionMenuItemView extends AppCompatTextView {
    public COUIActionMenuItemView(Context context) {
        super(context);
    }

    public COUIActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
