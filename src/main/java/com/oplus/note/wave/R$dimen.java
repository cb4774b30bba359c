/*
 * Holds the integer resource ids of the dimensions used by the wave and mark views, as static
 * constants.
 */
package com.oplus.note.wave;

public final class R$dimen {
    public static final int dp1 = 2131167150;
    public static final int dp24 = 2131167151;
    public static final int dp25 = 2131167152;
    /**
     * dp64 and px12 are assigned in the static block instead of inline. They are still fixed once
     * the class is initialized, but they are not compile-time constants, so users read them from
     * the class at run time instead of having them inlined.
     */
    public static final int dp64;
    public static final int mark_item_height = 2131168099;
    public static final int px12;
    public static final int px6 = 2131168544;
    public static final int record_wave_view_mark_area_height = 2131168568;
    public static final int vumeter_gap = 2131169053;
    public static final int wave_center_line_stroke_width = 2131169054;
    public static final int wave_line_gap = 2131169055;
    public static final int wave_line_min_height = 2131169056;
    public static final int wave_one_amplitude_width = 2131169057;
    public static final int wave_time_line_gap = 2131169058;
    public static final int wave_time_line_height = 2131169059;
    public static final int wave_time_ruler_width = 2131169060;
    public static final int wave_time_text_size = 2131169061;

    static {
        dp64 = 2131167153;
        px12 = 2131168542;
    }

    private R$dimen() {}
}
