/*
 * Stand-in for the vendor UI toolkit's card list helper (outside code that can't be had): gives a row
 * the card background for its place in a group (1 first, 2 middle, 3 last, 4 alone; 0 none), rounded
 * at the group's outer corners.
 */
package com.garberex.appcompat.cardlist;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.garberex.appcompat.contextutil.COUIContextUtil;
import com.garberex.appcompat.state.COUIStateEffectDrawable;
import com.oplus.note.R;

public class COUICardListHelper {
    public static final int NONE = 0;
    public static final int HEAD = 1;
    public static final int TAIL = 3;
    public static final int FULL = 4;

    private COUICardListHelper() {
    }

    public static void setItemCardBackground(View view, int position) {
        if (position == NONE) {
            view.setBackground(null);
            return;
        }
        float r = COUIContextUtil.getAttrDimens(view.getContext(), R.attr.couiRoundCornerM);
        float top = position == HEAD || position == FULL ? r : 0f;
        float bottom = position == TAIL || position == FULL ? r : 0f;
        GradientDrawable card = new GradientDrawable();
        card.setColor(COUIContextUtil.getAttrColor(view.getContext(), R.attr.couiColorCardBackground));
        card.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        view.setBackground(new COUIStateEffectDrawable(new Drawable[]{card}));
    }
}
