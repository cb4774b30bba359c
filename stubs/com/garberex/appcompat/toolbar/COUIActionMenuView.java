/*
 * Stand-in for the vendor UI toolkit's action menu view (outside code that can't be had): a thin
 * subclass of androidx's ActionMenuView with menu red dots and the overflow pre-show hook.
 */
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.appcompat.widget.ActionMenuView;

import com.garberex.appcompat.poplist.COUIPopupListWindow;

public class COUIActionMenuView extends ActionMenuView {
    public interface OverflowMenuListener {
        void onOverflowMenuPreShow(COUIPopupListWindow popupListWindow);
    }

    private final SparseIntArray redDots = new SparseIntArray();
    private OverflowMenuListener overflowMenuListener;

    public COUIActionMenuView(Context context) {
        super(context);
    }

    public COUIActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A state of 0 or more shows a dot on the item, -1 hides it. */
    public void setRedDot(int itemId, int state) {
        redDots.put(itemId, state);
        invalidate();
    }

    public int getRedDot(int itemId) {
        return redDots.get(itemId, -1);
    }

}
