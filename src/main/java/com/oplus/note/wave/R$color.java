/*
 * Holds the integer resource ids of the colors used by the wave views, as static constants. The
 * class serves only as a namespace for these ids.
 */
package com.oplus.note.wave;

public final class R$color {
    public static final int picture_mark_icon_bord_color = 2131103102;
    public static final int wave_enter_animation_color = 2131103336;
    public static final int wave_gradient_color = 2131103337;
    public static final int wave_mark_line_color = 2131103338;
    public static final int wave_normal_item_color = 2131103339;
    public static final int wave_normal_item_color_undraw = 2131103340;
    public static final int wave_right_gradient_mask_color = 2131103341;
    public static final int wave_scale_item_color = 2131103342;
    public static final int wave_shadow_color = 2131103343;
    public static final int wave_time_line_color = 2131103344;
    public static final int wave_time_text_color = 2131103345;

    /**
     * The private constructor means the class is never instantiated; only its static fields are
     * read.
     */
    private R$color() {}
}
