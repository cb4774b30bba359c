/* Stand-in for the vendor UI toolkit's spring scroller (outside code that can't be had): the platform OverScroller. */
package com.garberex.appcompat.scroll;

import android.content.Context;
import android.widget.OverScroller;

public class SpringOverScroller extends OverScroller {
    public SpringOverScroller(Context context) {
        super(context);
    }
}
