/* Stand-in for the vendor UI toolkit's round-cornered image view (outside code that can't be had): androidx's image view, clipped to its outline. */
package com.garberex.appcompat.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class COUIRoundImageView extends AppCompatImageView {
    public COUIRoundImageView(Context context) {
        super(context);
        setClipToOutline(true);
    }

    public COUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
    }
}
