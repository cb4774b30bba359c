/* Stand-in for the vendor UI toolkit's navigation bar helper (outside code that can't be had). */
package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.res.Resources;

public class COUINavigationBarUtil {
    private COUINavigationBarUtil() {
    }

    /** Height of the system navigation bar in px, from the platform's dimension; 0 where it has none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
