/*
 * Holds int resource identifiers for layouts used by this module as public static final fields.
 * The class cannot be instantiated.
 */
package com.oplus.note.ai_extract;

public final class R$layout {
    /**
     * Every field except menu_layout is a blank final set in the static block, so only menu_layout
     * is a compile-time constant.
     */
    public static final int activity_cutout;
    public static final int activity_enhance_pic;
    public static final int activity_super_text;
    public static final int floating_popup_menu_cutout_button;
    public static final int floating_popup_menu_cutout_main;
    public static final int menu_layout = 2131558908;
    public static final int picture3d_editor_progress_capsule_text_layout;

    static {
        activity_cutout = 2131558434;
        activity_enhance_pic = 2131558435;
        activity_super_text = 2131558449;
        floating_popup_menu_cutout_button = 2131558748;
        floating_popup_menu_cutout_main = 2131558749;
        picture3d_editor_progress_capsule_text_layout = 2131558999;
    }

    private R$layout() {
    }
}
