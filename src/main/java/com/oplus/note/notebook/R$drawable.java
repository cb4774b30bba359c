/*
 * Maps notebook drawable names to integer resource identifiers. It covers numbered and
 * colour-named notebook covers, special covers such as all notes, recently deleted and
 * uncategorized, and icons for encryption, dragging, editing and menus. The private constructor
 * keeps the class from being instantiated, so callers only read its static constants.
 */
package com.oplus.note.notebook;

public final class R$drawable {
    /**
     * The numbered covers are listed in string order of their names. That is why img_cover_10
     * through img_cover_19 sit between img_cover_1 and img_cover_2, and img_cover_20 through
     * img_cover_24 follow img_cover_2.
     */
    public static final int img_cover_1 = 2131232852;
    public static final int img_cover_10 = 2131232853;
    public static final int img_cover_11 = 2131232854;
    public static final int img_cover_12 = 2131232855;
    public static final int img_cover_13 = 2131232856;
    public static final int img_cover_14 = 2131232857;
    public static final int img_cover_15 = 2131232858;
    public static final int img_cover_16 = 2131232859;
    public static final int img_cover_17 = 2131232860;
    public static final int img_cover_18 = 2131232861;
    public static final int img_cover_19 = 2131232862;
    public static final int img_cover_2 = 2131232863;
    public static final int img_cover_20 = 2131232864;
    public static final int img_cover_21 = 2131232865;
    public static final int img_cover_22 = 2131232866;
    public static final int img_cover_23 = 2131232867;
    public static final int img_cover_24 = 2131232868;
    public static final int img_cover_3 = 2131232869;
    public static final int img_cover_4 = 2131232870;
    public static final int img_cover_5 = 2131232871;
    public static final int img_cover_6 = 2131232872;
    public static final int img_cover_7 = 2131232873;
    public static final int img_cover_8 = 2131232874;
    public static final int img_cover_9 = 2131232875;
    /**
     * The colour-named covers come after the numbered ones and also run alphabetically, from azure
     * to yellow, with img_cover_default placed in that order.
     */
    public static final int img_cover_azure = 2131232876;
    public static final int img_cover_brown = 2131232877;
    public static final int img_cover_default = 2131232878;
    public static final int img_cover_green = 2131232879;
    public static final int img_cover_grey = 2131232880;
    public static final int img_cover_orange = 2131232881;
    public static final int img_cover_red = 2131232882;
    public static final int img_cover_yellow = 2131232883;
    /**
     * Many notebook entries come in sets of three: a base name plus _disable and _normal variants.
     * notebook_btn_encrypt and its two neighbours are one example.
     */
    public static final int notebook_btn_encrypt = 2131233138;
    public static final int notebook_btn_encrypt_disable = 2131233139;
    public static final int notebook_btn_encrypt_normal = 2131233140;
    public static final int notebook_btn_next = 2131233141;
    public static final int notebook_cover_all_notes = 2131233142;
    public static final int notebook_cover_all_notes_disable = 2131233143;
    public static final int notebook_cover_all_notes_normal = 2131233144;
    public static final int notebook_cover_default_encrypted = 2131233145;
    public static final int notebook_cover_default_encrypted_disable = 2131233146;
    public static final int notebook_cover_default_encrypted_normal = 2131233147;
    public static final int notebook_cover_recent_delete = 2131233148;
    public static final int notebook_cover_recent_delete_disable = 2131233149;
    public static final int notebook_cover_recent_delete_normal = 2131233150;
    /**
     * notebook_cover_summary has no _disable or _normal variant, unlike the covers listed on
     * either side of it.
     */
    public static final int notebook_cover_summary = 2131233151;
    public static final int notebook_cover_uncategorized = 2131233152;
    public static final int notebook_cover_uncategorized_disable = 2131233153;
    public static final int notebook_cover_uncategorized_normal = 2131233154;
    /**
     * The edit cover comes with separate bg and fg layer entries.
     */
    public static final int notebook_edit_cover = 2131233155;
    public static final int notebook_edit_cover_layer_bg = 2131233156;
    public static final int notebook_edit_cover_layer_fg = 2131233157;
    public static final int notebook_ic_drag = 2131233158;
    public static final int notebook_menu_ic_check = 2131233159;
    public static final int notebook_navi_ic_edit = 2131233160;
    public static final int notebook_navi_ic_edit_disable = 2131233161;
    public static final int notebook_navi_ic_edit_normal = 2131233162;

    private R$drawable() {
    }
}
