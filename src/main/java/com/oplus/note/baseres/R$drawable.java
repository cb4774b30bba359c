/*
 * Integer drawable resource identifiers for icons and images, held as compile-time constants.
 * Values rise in the same order as the names but leave gaps, such as 2131233051 to 2131233053 and
 * 2131233068 to 2131233070. So no id may be derived from another by arithmetic.
 */
package com.oplus.note.baseres;

public final class R$drawable {
	/**
	 * Static final int constants are inlined into calling classes at compile time, so a changed
	 * value here only takes effect where callers are recompiled.
	 */
	public static final int ai_pic = 2131231509;
	public static final int ai_pic_svg = 2131231510;
	public static final int aigc_star_anim_drawable = 2131231521;
	/**
	 * crop_item has a _disable twin. Nothing here links the two, so code showing the unavailable
	 * state must reference the twin explicitly.
	 */
	public static final int crop_item = 2131232065;
	public static final int crop_item_disable = 2131232066;
	public static final int cutout_icon = 2131232067;
	public static final int enhance_icon = 2131232505;
	/**
	 * enhance_image and enhance_image_color are distinct ids. The _color suffix recurs with
	 * ic_ai_paint_chart, ic_ai_paint_style and recognize_pic_new.
	 */
	public static final int enhance_image = 2131232506;
	public static final int enhance_image_color = 2131232507;
	public static final int file_not_exist = 2131232510;
	public static final int ic_ai_paint = 2131232611;
	public static final int ic_ai_paint_chart = 2131232612;
	public static final int ic_ai_paint_chart_color = 2131232613;
	public static final int ic_ai_paint_style = 2131232614;
	public static final int ic_ai_paint_style_color = 2131232615;
	public static final int ic_aigc_delete_pad = 2131232616;
	public static final int ic_launcher_nearme_note = 2131232713;
	public static final int icon_aigc_adjustment = 2131232806;
	public static final int icon_aigc_copy = 2131232807;
	public static final int icon_aigc_refresh = 2131232808;
	public static final int icon_aigc_save_as_note = 2131232809;
	public static final int icon_aigc_text_stop = 2131232810;
	public static final int icon_btn_aigc_delete = 2131232812;
	public static final int icon_img_switch = 2131232820;
	public static final int icon_paint_home_page = 2131232824;
	public static final int icon_paint_note = 2131232825;
	public static final int icon_preference_aigc_composition = 2131232827;
	public static final int icon_preference_aigc_extend = 2131232828;
	public static final int icon_preference_aigc_extend_page = 2131232829;
	public static final int icon_preference_aigc_formally = 2131232830;
	public static final int icon_preference_aigc_olloquially = 2131232831;
	public static final int icon_preference_aigc_organise = 2131232832;
	public static final int icon_preference_aigc_polish = 2131232833;
	public static final int icon_prefrence_aigc_reduce_page = 2131232834;
	public static final int icon_text_home_page = 2131232835;
	public static final int img = 2131232850;
	/**
	 * Several note_ic_ entries come as a base id plus _disable and _normal variants: add, copy,
	 * cut, download, edit_complete and share. The base and its variants are three unrelated
	 * numbers.
	 */
	public static final int note_ic_add = 2131233049;
	public static final int note_ic_add_disable = 2131233050;
	public static final int note_ic_add_normal = 2131233051;
	public static final int note_ic_calendar = 2131233053;
	public static final int note_ic_contact = 2131233054;
	public static final int note_ic_copy = 2131233055;
	public static final int note_ic_copy_disable = 2131233056;
	public static final int note_ic_copy_normal = 2131233057;
	public static final int note_ic_crop = 2131233058;
	public static final int note_ic_cut = 2131233059;
	public static final int note_ic_cut_disable = 2131233060;
	public static final int note_ic_cut_normal = 2131233061;
	/**
	 * decrypt and encrypt pair with decrypted_ and encrypted_ variants ending in _disabled rather
	 * than _disable. Their variant names therefore cannot be formed by appending a suffix to the
	 * base name.
	 */
	public static final int note_ic_decrypt = 2131233062;
	public static final int note_ic_decrypted_disabled = 2131233063;
	public static final int note_ic_decrypted_normal = 2131233064;
	/**
	 * delete has _disabled, _error and _normal variants; it is the only entry here with an _error
	 * state.
	 */
	public static final int note_ic_delete = 2131233065;
	public static final int note_ic_delete_disabled = 2131233066;
	public static final int note_ic_delete_error = 2131233067;
	public static final int note_ic_delete_normal = 2131233068;
	public static final int note_ic_download = 2131233070;
	public static final int note_ic_download_disable = 2131233071;
	public static final int note_ic_download_normal = 2131233072;
	public static final int note_ic_edit_complete = 2131233073;
	public static final int note_ic_edit_complete_disable = 2131233074;
	public static final int note_ic_edit_complete_normal = 2131233075;
	public static final int note_ic_email = 2131233076;
	public static final int note_ic_encrypt = 2131233077;
	public static final int note_ic_encrypted_disabled = 2131233078;
	public static final int note_ic_encrypted_normal = 2131233079;
	public static final int note_ic_express = 2131233080;
	public static final int note_ic_files = 2131233082;
	public static final int note_ic_hide_link_preview = 2131233083;
	public static final int note_ic_link = 2131233084;
	public static final int note_ic_mark = 2131233085;
	public static final int note_ic_message = 2131233086;
	public static final int note_ic_navigation = 2131233087;
	public static final int note_ic_open = 2131233088;
	public static final int note_ic_paper = 2131233089;
	public static final int note_ic_paste = 2131233090;
	public static final int note_ic_phone = 2131233091;
	public static final int note_ic_share = 2131233093;
	public static final int note_ic_share_disable = 2131233094;
	public static final int note_ic_share_normal = 2131233095;
	public static final int note_ic_show_link_preview = 2131233096;
	public static final int note_ic_switch_pattern = 2131233097;
	public static final int note_ic_table_add_col = 2131233098;
	public static final int note_ic_table_add_row = 2131233099;
	/**
	 * The four table move ids cover down, left, right and up, alongside table_add_col and
	 * table_add_row.
	 */
	public static final int note_ic_table_move_down = 2131233100;
	public static final int note_ic_table_move_left = 2131233101;
	public static final int note_ic_table_move_right = 2131233102;
	public static final int note_ic_table_move_up = 2131233103;
	public static final int note_ic_take_photo = 2131233104;
	public static final int note_ic_take_video = 2131233106;
	public static final int note_ic_todo = 2131233108;
	/**
	 * ocr_ic pairs with ocr_ic_svg, as ai_pic does with ai_pic_svg.
	 */
	public static final int ocr_ic = 2131233177;
	public static final int ocr_ic_svg = 2131233178;
	public static final int recognize_icon = 2131233315;
	public static final int recognize_pic_new = 2131233317;
	public static final int recognize_pic_new_color = 2131233318;
	/**
	 * rich_note_paper has only _disable and _normal ids and no base id, unlike the note_ic_
	 * triplets.
	 */
	public static final int rich_note_paper_disable = 2131233329;
	public static final int rich_note_paper_normal = 2131233330;
	public static final int toast_frame_lockscreen = 2131233478;
	/**
	 * Private constructor: the class only holds constants and is never instantiated.
	 */
	private R$drawable() {}
}
