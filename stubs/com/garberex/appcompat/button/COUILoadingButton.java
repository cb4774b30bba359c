/* Stand-in for the vendor UI toolkit's loading button (outside code that can't be had): a COUIButton with a text shown while loading. */
package com.garberex.appcompat.button;

import android.content.Context;
import android.util.AttributeSet;

public class COUILoadingButton extends COUIButton {
    private CharSequence loadingText;

    public COUILoadingButton(Context context) {
        super(context);
    }

    public COUILoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingText(CharSequence text) {
        loadingText = text;
    }

}
