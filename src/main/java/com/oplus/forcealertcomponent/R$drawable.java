/*
 * Holds integer drawable resource ids, each a static final field set in its declaration, so every
 * field is a constant variable usable in switch case labels.
 */
package com.oplus.forcealertcomponent;

public final class R$drawable {
    public static final int agenda_location = 2131231464;
    public static final int agenda_time = 2131231465;
    public static final int bg_content_window = 2131231539;
    public static final int bg_content_window_new = 2131231540;
    public static final int bg_lock_screen_alter_close_button = 2131231557;
    public static final int bg_lock_screen_alter_close_button_new = 2131231558;
    public static final int bg_lock_screen_alter_close_mini = 2131231559;
    public static final int bg_lock_screen_alter_later_button = 2131231560;
    public static final int bg_lock_screen_alter_later_button_mini = 2131231561;
    public static final int bg_lock_screen_alter_later_button_new = 2131231562;
    public static final int bg_screen_top_window = 2131231572;
    public static final int bg_screentop_window_alter_button = 2131231573;
    public static final int clock_animation = 2131231609;
    public static final int image_slide_stop = 2131232849;
    public static final int lock_screen_background = 2131232938;
    public static final int note_app_icon = 2131233028;
    public static final int top_window_alpha_text_bg = 2131233612;

    /**
     * Private constructor keeps the class from being instantiated, so its ids are read only as
     * static fields.
     */
    private R$drawable() {
    }
}
