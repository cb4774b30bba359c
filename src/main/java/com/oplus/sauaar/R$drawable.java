/*
 * Declares Android drawable resource identifiers as public static final int constants, grouped
 * under region markers by name prefix. Each value uses the packed package, type and entry layout
 * of Android resource IDs. Every field here has the top sixteen bits 0x7f08, so every field shares
 * one package byte and one type byte and differs only in the low sixteen-bit entry index. In
 * declaration order, from abc_ab_share_pack_mtrl_alpha to tooltip_frame_light, the values strictly
 * increase, so no two fields share an ID. The class holds no state and runs no logic; its only
 * member besides the constants is a private constructor.
 */
package com.oplus.sauaar;

/**
 * Resource identifier class for drawable files.
 */
public final class R$drawable {

    /**
     * The class has no instance fields and nothing calls this constructor, so every constant is
     * read through the class name, for example R$drawable.coui_back_arrow.
     */
    private R$drawable() {
        // Private constructor to prevent instantiation
    }

    // region abc_ drawables
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080298;

    /**
     * This entry follows the previous one with no gap, 0x7f080298 plus one. That holds only inside
     * a run, so code should name each field rather than reach a neighbour by adding offsets to an
     * ID.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080299;

    public static final int abc_btn_borderless_material = 0x7f08029a;

    public static final int abc_btn_check_material = 0x7f08029b;

    public static final int abc_btn_check_material_anim = 0x7f08029c;

    /**
     * This field and abc_btn_check_to_on_mtrl_015 differ only in their trailing digits and sit on
     * consecutive indices 0x029d and 0x029e. A lookup by field name must match the full name
     * exactly, digits included.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08029d;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08029e;

    public static final int abc_btn_colored_material = 0x7f08029f;

    public static final int abc_btn_default_mtrl_shape = 0x7f0802a0;

    public static final int abc_btn_radio_material = 0x7f0802a1;

    public static final int abc_btn_radio_material_anim = 0x7f0802a2;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f0802a3;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f0802a4;

    /**
     * The numeric suffixes 00001 and 00012 are part of the identifier, not a count or index. The
     * two fields are still adjacent entries, 0x02a5 and 0x02a6.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f0802a5;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f0802a6;

    public static final int abc_cab_background_internal_bg = 0x7f0802a7;

    public static final int abc_cab_background_top_material = 0x7f0802a8;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f0802a9;

    public static final int abc_control_background_material = 0x7f0802aa;

    public static final int abc_dialog_material_background = 0x7f0802ab;

    public static final int abc_edit_text_material = 0x7f0802ac;

    public static final int abc_ic_ab_back_material = 0x7f0802ad;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f0802ae;

    public static final int abc_ic_clear_material = 0x7f0802af;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f0802b0;

    public static final int abc_ic_go_search_api_material = 0x7f0802b1;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f0802b2;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f0802b3;

    public static final int abc_ic_menu_overflow_material = 0x7f0802b4;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0802b5;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f0802b6;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0802b7;

    public static final int abc_ic_search_api_material = 0x7f0802b8;

    public static final int abc_ic_voice_search_api_material = 0x7f0802b9;

    public static final int abc_item_background_holo_dark = 0x7f0802ba;

    public static final int abc_item_background_holo_light = 0x7f0802bb;

    public static final int abc_list_divider_material = 0x7f0802bc;

    public static final int abc_list_divider_mtrl_alpha = 0x7f0802bd;

    public static final int abc_list_focused_holo = 0x7f0802be;

    public static final int abc_list_longpressed_holo = 0x7f0802bf;

    public static final int abc_list_pressed_holo_dark = 0x7f0802c0;

    public static final int abc_list_pressed_holo_light = 0x7f0802c1;

    /**
     * Long names like this one are legal Java identifiers and each still maps to one unique int,
     * here entry 0x02c2, one below its _light counterpart at 0x02c3.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f0802c2;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f0802c3;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f0802c4;

    public static final int abc_list_selector_disabled_holo_light = 0x7f0802c5;

    public static final int abc_list_selector_holo_dark = 0x7f0802c6;

    public static final int abc_list_selector_holo_light = 0x7f0802c7;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0802c8;

    public static final int abc_popup_background_mtrl_mult = 0x7f0802c9;

    public static final int abc_ratingbar_indicator_material = 0x7f0802ca;

    public static final int abc_ratingbar_material = 0x7f0802cb;

    public static final int abc_ratingbar_small_material = 0x7f0802cc;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0802cd;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0802ce;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0802cf;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0802d0;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0802d1;

    public static final int abc_seekbar_thumb_material = 0x7f0802d2;

    public static final int abc_seekbar_tick_mark_material = 0x7f0802d3;

    public static final int abc_seekbar_track_material = 0x7f0802d4;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f0802d5;

    public static final int abc_spinner_textfield_background_material = 0x7f0802d6;

    public static final int abc_star_black_48dp = 0x7f0802d7;

    public static final int abc_star_half_black_48dp = 0x7f0802d8;

    public static final int abc_switch_thumb_material = 0x7f0802d9;

    public static final int abc_switch_track_mtrl_alpha = 0x7f0802da;

    public static final int abc_tab_indicator_material = 0x7f0802db;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0802dc;

    public static final int abc_text_cursor_material = 0x7f0802dd;

    public static final int abc_text_select_handle_left_mtrl = 0x7f0802de;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f0802df;

    public static final int abc_text_select_handle_right_mtrl = 0x7f0802e0;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0802e1;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f0802e2;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0802e3;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0802e4;

    public static final int abc_textfield_search_material = 0x7f0802e5;

    /**
     * This is the last and highest entry of the abc_ run, 0x7f0802e6. A new abc_ field placed
     * after it with the next index would collide with nothing declared here, since the next value
     * used is 0x7f080329.
     */
    public static final int abc_vector_test = 0x7f0802e6;
    // endregion

    // region avd_ drawables
    public static final int avd_hide_password = 0x7f080329;

    /**
     * This entry is one above avd_hide_password, so the two avd_ fields form a pair of consecutive
     * IDs.
     */
    public static final int avd_show_password = 0x7f08032a;
    // endregion

    // region btn_ drawables
    public static final int btn_checkbox_checked_mtrl = 0x7f080361;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080362;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f080363;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080364;

    public static final int btn_radio_off_mtrl = 0x7f080366;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080367;

    public static final int btn_radio_on_mtrl = 0x7f080368;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080369;
    // endregion

    // region coui_ drawables
    public static final int coui_activity_title_bar = 0x7f0803fc;

    public static final int coui_alert_bottom_dialog_corner_button_background = 0x7f0803fe;

    public static final int coui_alert_dialog_background = 0x7f0803ff;

    public static final int coui_alert_dialog_background_rotate = 0x7f080400;

    public static final int coui_alert_dialog_builder_background = 0x7f080401;

    public static final int coui_alert_dialog_builder_bottom_background = 0x7f080402;

    public static final int coui_alert_dialog_builder_rotate_background = 0x7f080403;

    public static final int coui_alert_dialog_item_background = 0x7f080404;

    public static final int coui_alert_dialog_tiny_background = 0x7f080405;

    public static final int coui_alert_dialog_tiny_builder_background = 0x7f080406;

    public static final int coui_alertdialog_button_background = 0x7f080407;

    public static final int coui_alertdialog_content_background = 0x7f080408;

    public static final int coui_alertdialog_content_full_background = 0x7f080409;

    public static final int coui_alertdialog_list_area = 0x7f08040a;

    public static final int coui_alertdialog_title_bar = 0x7f08040b;

    /**
     * From 0x040b to 0x0410 four indices are skipped, so coui_alertdialog_title_bar and this field
     * are not neighbours even though they are declared one after the other.
     */
    public static final int coui_auto_complete_popup_window_background = 0x7f080410;

    public static final int coui_back_arrow = 0x7f080411;

    public static final int coui_back_arrow_disabled = 0x7f080412;

    public static final int coui_back_arrow_normal = 0x7f080413;

    public static final int coui_back_arrow_pressed = 0x7f080414;

    public static final int coui_bottom_alert_dialog_bg = 0x7f080417;

    public static final int coui_btn_check = 0x7f08041b;

    public static final int coui_btn_check_off_disabled = 0x7f08041d;

    public static final int coui_btn_check_off_normal = 0x7f08041e;

    public static final int coui_btn_check_on_disabled = 0x7f08041f;

    public static final int coui_btn_check_on_normal = 0x7f080420;

    public static final int coui_btn_eye_off = 0x7f080421;

    public static final int coui_btn_eye_off_anim = 0x7f080422;

    /**
     * coui_btn_eye_off_anim is 0x0422 and this field is 0x0426, so the off and on variants are
     * three indices apart. Pairing them by arithmetic would select the wrong value.
     */
    public static final int coui_btn_eye_on = 0x7f080426;

    public static final int coui_btn_eye_on_anim = 0x7f080427;

    public static final int coui_btn_next = 0x7f08042b;

    public static final int coui_btn_next_disabled = 0x7f08042c;

    public static final int coui_btn_next_normal = 0x7f08042d;

    public static final int coui_btn_next_pressed = 0x7f08042e;

    public static final int coui_btn_part_check_on_disabled = 0x7f08042f;

    public static final int coui_btn_part_check_on_normal = 0x7f080430;

    public static final int coui_btn_radio = 0x7f080431;

    public static final int coui_btn_radio_off = 0x7f080432;

    public static final int coui_btn_radio_off_disabled = 0x7f080433;

    public static final int coui_btn_radio_off_to_on_animation = 0x7f080434;

    public static final int coui_btn_radio_on = 0x7f080435;

    public static final int coui_btn_radio_on_disabled = 0x7f080436;

    public static final int coui_btn_radio_on_to_off_animation = 0x7f080437;

    public static final int coui_center_alert_dialog_bg = 0x7f080440;

    /**
     * The coui_checkbox_ fields from 0x0441 to 0x0449 form one unbroken run of nine entries;
     * 0x0449 minus 0x0441 is 8.
     */
    public static final int coui_checkbox_part_to_selected = 0x7f080441;

    public static final int coui_checkbox_part_to_selected_for_disabled = 0x7f080442;

    public static final int coui_checkbox_part_to_unselected = 0x7f080443;

    public static final int coui_checkbox_selected_to_part = 0x7f080444;

    public static final int coui_checkbox_selected_to_part_for_disabled = 0x7f080445;

    public static final int coui_checkbox_selected_to_unselected = 0x7f080446;

    public static final int coui_checkbox_state = 0x7f080447;

    public static final int coui_checkbox_unselected_to_part = 0x7f080448;

    public static final int coui_checkbox_unselected_to_selected = 0x7f080449;

    /**
     * After coui_checkbox_unselected_to_selected at 0x0449, the next value jumps to 0x0468, a gap
     * of 31. Declaration order stays increasing regardless.
     */
    public static final int coui_divider_horizontal_default = 0x7f080468;

    public static final int coui_divider_horizontal_without_padding = 0x7f080469;

    public static final int coui_divider_popuplist = 0x7f08046a;

    public static final int coui_edittext_default_background = 0x7f08046d;

    public static final int coui_edittext_default_background_focus = 0x7f08046e;

    public static final int coui_edittext_default_background_focus_tint = 0x7f08046f;

    public static final int coui_edittext_default_background_normal = 0x7f080470;

    public static final int coui_edittext_password_icon = 0x7f080471;

    public static final int coui_edittext_warning_background = 0x7f080473;

    public static final int coui_edittext_warning_background_normal = 0x7f080474;

    public static final int coui_fast_scroller_message_background = 0x7f080477;

    public static final int coui_fast_scroller_slide_bar_background = 0x7f080478;

    public static final int coui_fast_scroller_union = 0x7f080479;

    public static final int coui_free_bottom_alert_dialog_background = 0x7f08047b;

    public static final int coui_grid_selector_background = 0x7f08047d;

    public static final int coui_grid_selector_background_focus = 0x7f08047e;

    public static final int coui_grid_selector_background_pressed = 0x7f08047f;

    public static final int coui_icon_btn_check = 0x7f080483;

    /**
     * The spelling disablel is part of the field name. Any code or resource reference must use it
     * exactly as written, since a corrected spelling would be a different identifier.
     */
    public static final int coui_icon_btn_check_off_disablel = 0x7f080484;

    public static final int coui_icon_btn_check_off_normal = 0x7f080485;

    public static final int coui_icon_btn_check_on_disablel = 0x7f080486;

    public static final int coui_icon_btn_check_on_normal = 0x7f080487;

    public static final int coui_icon_btn_selected_to_unselected = 0x7f080488;

    public static final int coui_icon_btn_unselected_to_selected = 0x7f080489;

    /**
     * These three progress entries are consecutive, 0x0492 to 0x0494, and follow
     * coui_icon_btn_unselected_to_selected at 0x0489 after a gap of eight.
     */
    public static final int coui_install_load_progress_circle_load = 0x7f080492;

    public static final int coui_install_load_progress_circle_pause = 0x7f080493;

    public static final int coui_install_load_progress_circle_reload = 0x7f080494;

    public static final int coui_line_arrow = 0x7f080495;

    public static final int coui_line_arrow_collapsed = 0x7f080496;

    public static final int coui_line_arrow_collapsed_anim = 0x7f080497;

    public static final int coui_line_arrow_expanded = 0x7f080498;

    public static final int coui_line_arrow_expanded_anim = 0x7f080499;

    /**
     * This value, 0x049a, is one above coui_line_arrow_expanded_anim at 0x0499. The next field
     * jumps to 0x049c, so 0x049b is not used here.
     */
    public static final int coui_list_expandable_indicator = 0x7f08049a;

    public static final int coui_list_selector_background = 0x7f08049c;

    public static final int coui_list_selector_background_disabled = 0x7f08049d;

    public static final int coui_list_selector_background_transition = 0x7f08049e;

    public static final int coui_menu_background = 0x7f0804a3;

    public static final int coui_menu_dropdown_panel = 0x7f0804a4;

    public static final int coui_menu_ic_cancel = 0x7f0804a5;

    public static final int coui_menu_ic_cancel_disable = 0x7f0804a6;

    public static final int coui_menu_ic_cancel_normal = 0x7f0804a7;

    public static final int coui_menu_ic_checkbox = 0x7f0804a8;

    public static final int coui_menu_ic_checkbox_selected = 0x7f0804a9;

    public static final int coui_menu_ic_save = 0x7f0804aa;

    public static final int coui_menu_ic_save_disable = 0x7f0804ab;

    public static final int coui_menu_ic_save_normal = 0x7f0804ac;

    public static final int coui_number_text_cursor_default = 0x7f0804b2;

    public static final int coui_number_text_select_middle_tint = 0x7f0804b3;

    /**
     * The coui_plane_arrow fields mirror the coui_line_arrow ones in naming and again take five
     * consecutive entries, 0x04c0 to 0x04c4.
     */
    public static final int coui_plane_arrow = 0x7f0804c0;

    public static final int coui_plane_arrow_collapsed = 0x7f0804c1;

    public static final int coui_plane_arrow_collapsed_anim = 0x7f0804c2;

    public static final int coui_plane_arrow_expanded = 0x7f0804c3;

    public static final int coui_plane_arrow_expanded_anim = 0x7f0804c4;

    public static final int coui_popup_list_selector = 0x7f0804cf;

    public static final int coui_popup_window_background = 0x7f0804d4;

    public static final int coui_popup_window_bg = 0x7f0804d5;

    public static final int coui_progress_indeterminate_horizontal = 0x7f0804d9;

    public static final int coui_progressbar_indeterminate1 = 0x7f0804db;

    public static final int coui_progressbar_indeterminate2 = 0x7f0804dc;

    public static final int coui_progressbar_indeterminate3 = 0x7f0804dd;

    /**
     * The rating-star fields and the two ratingbar drawables fill 0x04df to 0x04e6 without gaps,
     * eight entries in declaration order.
     */
    public static final int coui_rate_star_big_half = 0x7f0804df;

    public static final int coui_rate_star_big_off = 0x7f0804e0;

    public static final int coui_rate_star_big_on = 0x7f0804e1;

    public static final int coui_rate_star_small_half = 0x7f0804e2;

    public static final int coui_rate_star_small_off = 0x7f0804e3;

    public static final int coui_rate_star_small_on = 0x7f0804e4;

    public static final int coui_ratingbar_drawable_big = 0x7f0804e5;

    public static final int coui_ratingbar_drawable_small = 0x7f0804e6;

    /**
     * From coui_round_image_view_shadow at 0x04e8 through coui_searchview_voice_pressed at 0x04f8
     * every index is used, 17 entries in a row.
     */
    public static final int coui_round_image_view_shadow = 0x7f0804e8;

    public static final int coui_scrollbar_handle_vertical = 0x7f0804e9;

    public static final int coui_scrollbar_handle_vertical_dark = 0x7f0804ea;

    public static final int coui_scrollbar_thumb = 0x7f0804eb;

    public static final int coui_search_clear_selector = 0x7f0804ec;

    public static final int coui_search_view_close_button_selector = 0x7f0804ed;

    public static final int coui_search_view_cursor = 0x7f0804ee;

    public static final int coui_search_view_icon = 0x7f0804ef;

    public static final int coui_search_view_voice_icon = 0x7f0804f0;

    public static final int coui_searchview_cancel_button_bg = 0x7f0804f1;

    public static final int coui_searchview_corner_rect_bg = 0x7f0804f2;

    public static final int coui_searchview_edit_background = 0x7f0804f3;

    public static final int coui_searchview_textfield_default = 0x7f0804f4;

    public static final int coui_searchview_textfield_disable = 0x7f0804f5;

    public static final int coui_searchview_voice = 0x7f0804f6;

    public static final int coui_searchview_voice_normal = 0x7f0804f7;

    public static final int coui_searchview_voice_pressed = 0x7f0804f8;

    /**
     * The coui_shape_ run covers 0x04fc to 0x0505 contiguously. That is ten fields: 0x0505 minus
     * 0x04fc is 9, plus one.
     */
    public static final int coui_shape_btn_check = 0x7f0804fc;

    public static final int coui_shape_btn_check_off_disabled = 0x7f0804fd;

    public static final int coui_shape_btn_check_off_normal = 0x7f0804fe;

    public static final int coui_shape_btn_check_on_disabled = 0x7f0804ff;

    public static final int coui_shape_btn_check_on_normal = 0x7f080500;

    public static final int coui_shape_checkbox_part_to_unselected = 0x7f080501;

    public static final int coui_shape_checkbox_selected_to_unselected = 0x7f080502;

    public static final int coui_shape_checkbox_state = 0x7f080503;

    public static final int coui_shape_checkbox_unselected_to_part = 0x7f080504;

    public static final int coui_shape_checkbox_unselected_to_selected = 0x7f080505;

    /**
     * The spinner entries start at 0x0512, 13 above the last coui_shape_ entry at 0x0505.
     */
    public static final int coui_spinner_dropdown_background = 0x7f080512;

    public static final int coui_spinner_dropdown_background_down = 0x7f080513;

    public static final int coui_spinner_dropdown_background_up = 0x7f080514;

    public static final int coui_statusbar_bg = 0x7f080515;

    public static final int coui_stepper_minus = 0x7f080516;

    public static final int coui_stepper_plus = 0x7f080517;

    public static final int coui_support_menu_item_cover = 0x7f080518;

    /**
     * The text-select fields from 0x051e to 0x0524 are adjacent. Left, middle and right, each with
     * default and tint variants, take six of the seven slots, and the cursor takes the first.
     */
    public static final int coui_text_cursor_default = 0x7f08051e;

    public static final int coui_text_select_left_default = 0x7f08051f;

    public static final int coui_text_select_left_tint = 0x7f080520;

    public static final int coui_text_select_middle_default = 0x7f080521;

    public static final int coui_text_select_middle_tint = 0x7f080522;

    public static final int coui_text_select_right_default = 0x7f080523;

    public static final int coui_text_select_right_tint = 0x7f080524;

    public static final int coui_toolbar_menu_bg = 0x7f08052c;

    public static final int coui_toolbar_menu_icon_more = 0x7f08052d;

    public static final int coui_toolbar_menu_icon_more_disable = 0x7f08052e;

    public static final int coui_toolbar_menu_icon_more_normal = 0x7f08052f;

    public static final int coui_toolbar_menu_icon_more_pressed = 0x7f080530;

    public static final int coui_toolbar_text_menu_bg = 0x7f080531;

    /**
     * The last three coui_ entries, 0x053a to 0x053c, close the region. The next value in the
     * class is 0x06c9 in the design_ group.
     */
    public static final int coui_window_background_selector = 0x7f08053a;

    public static final int coui_window_background_with_card_selector = 0x7f08053b;

    public static final int coui_window_bg_with_card = 0x7f08053c;
    // endregion

    // region design_ drawables
    public static final int design_fab_background = 0x7f0806c9;

    public static final int design_ic_visibility = 0x7f0806ca;

    public static final int design_ic_visibility_off = 0x7f0806cb;

    public static final int design_password_eye = 0x7f0806cc;

    public static final int design_snackbar_background = 0x7f0806cd;
    // endregion

    // region ic_ drawables
    public static final int ic_clock_black_24dp = 0x7f080789;

    public static final int ic_default_delete = 0x7f080790;

    public static final int ic_edit_text_delete = 0x7f0807a7;

    public static final int ic_edit_text_delete_desk_white = 0x7f0807a8;

    public static final int ic_edit_text_delete_search_view = 0x7f0807a9;

    public static final int ic_keyboard_black_24dp = 0x7f0807c5;

    /**
     * The three ic_m3_chip_ fields are consecutive, 0x07cc to 0x07ce, and sit apart from the
     * ic_mtrl_ fields at 0x07d6 onward.
     */
    public static final int ic_m3_chip_check = 0x7f0807cc;

    public static final int ic_m3_chip_checked_circle = 0x7f0807cd;

    public static final int ic_m3_chip_close = 0x7f0807ce;

    public static final int ic_minus_sign = 0x7f0807d4;

    public static final int ic_minus_sign_disable = 0x7f0807d5;

    public static final int ic_mtrl_checked_circle = 0x7f0807d6;

    public static final int ic_mtrl_chip_checked_black = 0x7f0807d7;

    public static final int ic_mtrl_chip_checked_circle = 0x7f0807d8;

    public static final int ic_mtrl_chip_close_circle = 0x7f0807d9;

    public static final int ic_plus_sign = 0x7f0807e3;

    public static final int ic_plus_sign_disable = 0x7f0807e4;

    /**
     * These two fields at 0x07f9 and 0x07fa are the last ic_ entries. The pressed variant is one
     * above the normal variant.
     */
    public static final int ic_search_clear_normal = 0x7f0807f9;

    public static final int ic_search_clear_pressed = 0x7f0807fa;
    // endregion

    // region m3_ drawables
    public static final int m3_popupmenu_background_overlay = 0x7f0808af;

    public static final int m3_radiobutton_ripple = 0x7f0808b0;

    public static final int m3_selection_control_ripple = 0x7f0808b1;

    public static final int m3_tabs_background = 0x7f0808b2;

    public static final int m3_tabs_line_indicator = 0x7f0808b3;

    public static final int m3_tabs_rounded_line_indicator = 0x7f0808b4;

    public static final int m3_tabs_transparent_background = 0x7f0808b5;
    // endregion

    // region material_ drawables
    public static final int material_cursor_drawable = 0x7f0808b7;

    public static final int material_ic_calendar_black_24dp = 0x7f0808b8;

    public static final int material_ic_clear_black_24dp = 0x7f0808b9;

    public static final int material_ic_edit_black_24dp = 0x7f0808ba;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0808bb;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0808bc;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0808bd;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0808be;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0808bf;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0808c0;
    // endregion

    // region mtrl_ drawables
    public static final int mtrl_dialog_background = 0x7f0808e3;

    public static final int mtrl_dropdown_arrow = 0x7f0808e4;

    public static final int mtrl_ic_arrow_drop_down = 0x7f0808e5;

    public static final int mtrl_ic_arrow_drop_up = 0x7f0808e6;

    public static final int mtrl_ic_cancel = 0x7f0808e7;

    /**
     * This is 0x08eb, four above mtrl_ic_cancel, and it is followed by 0x08ed, so the mtrl_ run
     * has two gaps here.
     */
    public static final int mtrl_ic_error = 0x7f0808eb;

    public static final int mtrl_navigation_bar_item_background = 0x7f0808ed;

    public static final int mtrl_popupmenu_background = 0x7f0808ee;

    public static final int mtrl_popupmenu_background_overlay = 0x7f0808ef;

    /**
     * At 0x08fc this is the last mtrl_ value, and navigation_empty_icon in the next region takes
     * 0x08fd.
     */
    public static final int mtrl_tabs_default_indicator = 0x7f0808fc;
    // endregion

    // region Other drawables
    public static final int navigation_empty_icon = 0x7f0808fd;

    /**
     * The notification_ fields occupy 0x098b to 0x0992 and then 0x0995 to 0x0998, with 0x0993 and
     * 0x0994 unused here.
     */
    public static final int notification_action_background = 0x7f08098b;

    public static final int notification_bg = 0x7f08098c;

    public static final int notification_bg_low = 0x7f08098d;

    public static final int notification_bg_low_normal = 0x7f08098e;

    public static final int notification_bg_low_pressed = 0x7f08098f;

    public static final int notification_bg_normal = 0x7f080990;

    public static final int notification_bg_normal_pressed = 0x7f080991;

    public static final int notification_icon_background = 0x7f080992;

    public static final int notification_template_icon_bg = 0x7f080995;

    public static final int notification_template_icon_low_bg = 0x7f080996;

    public static final int notification_tile_bg = 0x7f080997;

    public static final int notify_panel_notification_icon_bg = 0x7f080998;

    /**
     * The values jump from 0x0998 to 0x0a2e here, and again to 0x0a5d for search_linear_divider.
     */
    public static final int red_dot_stroke_circle = 0x7f080a2e;

    public static final int search_linear_divider = 0x7f080a5d;

    /**
     * The switch_ fields form one run of ten entries, 0x0a8b to 0x0a94, in the same order as their
     * names.
     */
    public static final int switch_custom_track_off = 0x7f080a8b;

    public static final int switch_custom_track_off_disable = 0x7f080a8c;

    public static final int switch_custom_track_on = 0x7f080a8d;

    public static final int switch_custom_track_on_disable = 0x7f080a8e;

    public static final int switch_loading = 0x7f080a8f;

    public static final int switch_themed_checked_drawable = 0x7f080a90;

    public static final int switch_themed_loading_checked_background = 0x7f080a91;

    public static final int switch_themed_loading_unchecked_background = 0x7f080a92;

    public static final int switch_themed_unchecked_drawable = 0x7f080a93;

    public static final int switch_track_background = 0x7f080a94;

    /**
     * This entry is 0x0abb, and text_ripple_bg follows at 0x0abf.
     */
    public static final int test_level_drawable = 0x7f080abb;

    public static final int text_ripple_bg = 0x7f080abf;

    public static final int tooltip_frame_dark = 0x7f080b49;

    /**
     * This is the highest entry in the class, 0x7f080b4a, whose low sixteen bits are 0x0b4a
     * (2890). Every value here is a positive int, because the top byte 0x7f leaves the sign bit
     * clear. As a result, signed comparisons of these IDs agree with their hexadecimal order, and
     * none of them is zero.
     */
    public static final int tooltip_frame_light = 0x7f080b4a;
    // endregion
}
