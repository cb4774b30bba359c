/*
 * Cursor drawable that is drawn in the text color at a fixed width and height, both read from
 * dimensions.
 */
package com.nearme.note.view;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

import com.oplus.note.R;

public class LineSpaceCursorDrawable extends ShapeDrawable {
    private int mHeight;
    public LineSpaceCursorDrawable(Resources res) {
        super();
        setDither(false);
        Paint p = getPaint();
        if (null != p) {
            p.setColor(res.getColor(R.color.normal_theme_color_text));
        }
        setIntrinsicWidth(res.getDimensionPixelSize(R.dimen.line_space_cursor_width));
        mHeight = res.getDimensionPixelSize(R.dimen.line_space_cursor_height);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Ignores the requested bottom, so the cursor is always `mHeight` tall from its top
        // whatever the line height.
        super.setBounds(left, top, right, top + mHeight);
    }
}
