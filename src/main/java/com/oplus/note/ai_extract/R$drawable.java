/*
 * Holds int resource identifiers for drawables used by this module as public static final fields.
 * The class has no instances and no behavior.
 */
package com.oplus.note.ai_extract;

public final class R$drawable {

    public static final int close_icon = 2131231611;
    /**
     * copy_ic, floating_popup_background, ic_select_all and insert_icon are blank finals set in
     * the static block. These four are read at run time rather than inlined as constants.
     */
    public static final int copy_ic;
    public static final int coui_close_normal = 2131231820;
    public static final int floating_menu_item_background_material = 2131232511;

    public static final int floating_popup_background;
    public static final int floating_popup_ic_toolbar_text_select_fade_left = 2131232524;
    public static final int floating_popup_ic_toolbar_text_select_fade_right = 2131232526;
    public static final int ic_launcher_background = 2131232710;
    public static final int ic_launcher_foreground = 2131232712;
    public static final int ic_select_all;
    public static final int ic_stop = 2131232768;
    public static final int insert_icon;
    public static final int menu_background = 2131232961;
    public static final int shape_four_corner_circle = 2131233381;


    static {
        copy_ic = 2131231739;
        floating_popup_background = 2131232512;
        ic_select_all = 2131232763;
        insert_icon = 2131232913;
    }

    private R$drawable() {
    }
}
