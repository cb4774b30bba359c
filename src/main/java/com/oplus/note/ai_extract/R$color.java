/*
 * Holds int resource identifiers for colors used by this module as public static final fields,
 * read by other code as R$color.name. The private constructor keeps the class from being
 * instantiated.
 */
package com.oplus.note.ai_extract;

public final class R$color {
    public static final int black = 2131099847;
    public static final int black_word = 2131099860;
    public static final int capsule_default_progress_color = 2131099876;
    /**
     * Blank final set in the static block below. Fields with initializers are compile-time
     * constants that callers inline, but this one is read at run time.
     */
    public static final int collection_info_mask_color;
    public static final int common_transparent = 2131100007;
    public static final int copy_bg = 2131100009;
    public static final int floating_menu_background = 2131102253;
    public static final int floating_menu_background_transparent = 2131102254;
    public static final int floating_toolbar_text_color = 2131102256;
    public static final int insert_bg = 2131102326;
    public static final int normal_bg = 2131103006;
    public static final int prompt_black_bg = 2131103120;
    public static final int prompt_stroke = 2131103121;
    public static final int purple_200 = 2131103122;
    public static final int purple_500 = 2131103123;
    public static final int purple_700 = 2131103124;
    public static final int teal_200 = 2131103243;
    public static final int teal_700 = 2131103244;
    public static final int white = 2131103346;

    static {
        collection_info_mask_color = 2131099938;
    }

    private R$color() {
    }
}
