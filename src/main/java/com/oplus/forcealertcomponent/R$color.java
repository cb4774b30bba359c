/*
 * Holds integer color resource ids as static final fields, to be passed to resource lookups rather
 * than used as colors themselves. Most fields get their value in the declaration, and the nine
 * without one are blank finals assigned in the static block.
 */
package com.oplus.forcealertcomponent;

public final class R$color {
    /**
     * Blank final: Java requires the static block to assign it exactly once before class
     * initialization finishes, so it cannot also take an initializer here.
     */
    public static final int animation_white;
    public static final int animation_white_dark;
    public static final int app_name_text_color = 2131099825;
    public static final int app_name_text_color_new = 2131099826;
    public static final int bg_content_window_color = 2131099835;
    public static final int bg_content_window_color_new = 2131099836;
    public static final int bg_night_top_window;
    public static final int black = 2131099847;
    public static final int black_10;
    public static final int black_2 = 2131099849;
    public static final int black_20 = 2131099850;
    public static final int black_3 = 2131099851;
    public static final int black_30;
    public static final int black_4 = 2131099853;
    public static final int black_5 = 2131099854;
    public static final int black_55 = 2131099855;
    public static final int black_8;
    public static final int black_85 = 2131099857;
    public static final int colorAccent = 2131099939;
    public static final int colorPrimary = 2131099940;
    public static final int colorPrimaryDark = 2131099941;
    public static final int color_force_alert_button = 2131099966;
    public static final int color_force_alert_close_bg = 2131099967;
    public static final int color_force_alert_close_color = 2131099968;
    public static final int color_force_alert_close_color_mini = 2131099969;
    public static final int color_force_alert_content_color = 2131099970;
    public static final int color_force_alert_main_text_color = 2131099971;
    public static final int color_force_alert_screen_top_color = 2131099972;
    public static final int date_week_color = 2131102149;
    public static final int force_alert_content_color = 2131102259;
    public static final int force_alert_label_color = 2131102260;
    public static final int force_alert_text_color = 2131102261;
    public static final int selector_color_notification_delay_remind_text = 2131103180;
    public static final int time_text_color = 2131103260;
    public static final int transparent = 2131103316;
    public static final int water_later_remind = 2131103334;
    public static final int water_mark_light_color = 2131103335;
    public static final int white;
    public static final int white_10;
    public static final int white_2 = 2131103348;
    public static final int white_3 = 2131103349;
    public static final int white_30 = 2131103350;
    public static final int white_40 = 2131103351;
    public static final int white_5 = 2131103352;
    public static final int white_55 = 2131103353;
    public static final int white_8;
    public static final int yellow = 2131103371;

    static {
        // Fields assigned in this block are not constant expressions, so unlike the inline ones
        // they cannot serve as switch case labels or annotation values, and reading one from
        // another class runs this class's static initialization.
        animation_white = 2131099823;
        animation_white_dark = 2131099824;
        bg_night_top_window = 2131099840;
        black_10 = 2131099848;
        black_30 = 2131099852;
        black_8 = 2131099856;
        white = 2131103346;
        white_10 = 2131103347;
        white_8 = 2131103354;
    }

    /**
     * Private constructor: the class only holds static ids and is never instantiated.
     */
    private R$color() {
    }
}
