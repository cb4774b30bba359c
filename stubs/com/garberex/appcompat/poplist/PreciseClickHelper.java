/* Stand-in for the vendor UI toolkit's precise click helper (outside code that can't be had): its listener of a click on a part of a view. */
package com.garberex.appcompat.poplist;

import android.view.View;

public class PreciseClickHelper {
    public interface OnPreciseClickListener {
        void onClick(View view, int side, int index);
    }
}
