/*
 * Holds shared defaults for a seek bar and two stateless helpers that use them. The defaults cover
 * track, progress and thumb radii, colors, scale factors, a fast-move velocity threshold and touch
 * or release animation durations. getColor resolves a ColorStateList against a view's current
 * drawable state, and getDefaultColor calls it with the background color as fallback.
 * touchInSeekBar tests whether a touch falls within the padded track area.
 */
package com.garberex.appcompat.widget.seekbar;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class COUISeekBarHelper {

    public static final float DEFAULT_BACKGROUND_RADIUS = 1f;
    public static final float DEFAULT_PROGRESS_RADIUS = 1f;
    public static final float DEFAULT_THUMB_OUT_RADIUS = 6f;
    public static final float DEFAULT_THUMB_IN_RADIUS = 4.0f;
    public static final float DEFAULT_THUMB_SCALE_IN_RADIUS = 3.67f;
    public static final float DEFAULT_THUMB_SCALE_OUT_RADIUS = 7.0f;
    public static final int DEFAULT_THUMB_COLOR = Color.WHITE;
    /**
     * Black at alpha 12 of 255, so the default track is a faint translucent tint.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = Color.argb(12, 0, 0, 0);
    public static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#4D4D4D");
    public static final int DEFAULT_SECONDARYPROGRESS_COLOR = Color.argb(76, 255, 255, 255);
    /**
     * Evaluates to 14f.
     */
    public static final float DEFAULT_THUMB_SHADOW_RADIUS = 7 * 2.0f;

    /**
     * The float literal makes this float division, giving 2.0f rather than an integer result.
     */
    public static final float BACKGROUND_RADIUS_SCALE = 3 / 1.5f;
    public static final float PROGRESS_RADIUS_SCALE = 2.667f;

    public static final float THUMB_IN_RADIUS_SCALE = 1.417f;
    public static final float THUMB_OUT_RADIUS_SCALE = 1.722f;

    public static final float FAST_MOVE_SCALE_RANGE = 2;

    public static final int VELOCITY_COMPUTE_TIME = 100;
    public static final int FAST_MOVE_VELOCITY = 95;

    public static final int TOUCH_ANIMATION_ENLARGE_DURATION = 115;
    public static final int TOUCH_ANIMATION_SHRINK_DURATION = 87;
    public static final int RELEASE_ANIM_DURATION = 120;

    /**
     * With a null list the fallback is returned at once; otherwise the list is queried with the
     * view's drawable state, and the fallback is also used when no state in the list matches.
     */
    public static int getColor(View view, ColorStateList colorStateList, int defaultColor) {
        if (colorStateList == null) {
            return defaultColor;
        }
        int[] mState = view.getDrawableState();
        return colorStateList.getColorForState(mState, defaultColor);
    }

    public static int getDefaultColor(View view, ColorStateList colorStateList) {
        return getColor(view, colorStateList, DEFAULT_BACKGROUND_COLOR);
    }

    /**
     * Checks whether a touch event lies inside the seek bar's track area.
     *
     * @param event the touch event
     * @param seekBar the seek bar view
     * @return true if the event is between the horizontal paddings and within the view's height
     */
    public static boolean touchInSeekBar(MotionEvent event, View seekBar) {
        float x = event.getX();
        float y = event.getY();
        // Horizontal bounds exclude paddings, vertical bounds do not, and all comparisons are
        // inclusive; for width 200 with paddings 10 and 10, x is accepted from 10 through 190.
        return x >= seekBar.getPaddingLeft()
                && x <= (seekBar.getWidth() - seekBar.getPaddingRight())
                && y >= 0
                && y <= seekBar.getHeight();
    }
}
