/*
 * Holds the color resource ids of the rich text core as public static final int constants, which
 * callers pass to resource lookups instead of color values. Because each is a compile-time
 * constant, the Java compiler copies its value into every class that reads it, so a changed value
 * here only reaches code that is compiled again.
 */
package com.oplus.richtext.core;

/**
 * Final with a private constructor, so it serves only as a namespace of constants and is never
 * instantiated.
 */
public final class R$color {
  /**
   * Four bg_pick_color entries for blue, green, red and yellow; the ic_bg_pick_color group further
   * down has the same four colors under separate ids.
   */
  public static final int bg_pick_color_blue = 2131099841;

  public static final int bg_pick_color_green = 2131099842;

  public static final int bg_pick_color_red = 2131099843;

  public static final int bg_pick_color_yellow = 2131099844;

  public static final int black = 2131099847;

  public static final int checkbox_color = 2131099883;

  public static final int custom_color_black = 2131102147;

  public static final int custom_color_white = 2131102148;

  public static final int edit_image_view_border_color = 2131102221;

  public static final int foreground_background_color = 2131102262;

  public static final int foreground_background_color_dark = 2131102263;

  public static final int highlight_color = 2131102284;

  public static final int ic_bg_pick_color_blue = 2131102318;

  public static final int ic_bg_pick_color_green = 2131102319;

  public static final int ic_bg_pick_color_red = 2131102320;

  public static final int ic_bg_pick_color_yellow = 2131102321;

  public static final int item_edit_hint_for_phone_color = 2131102327;

  /**
   * Only green and orange have line_pick_color entries, unlike the wider pick_color and
   * text_pick_color sets.
   */
  public static final int line_pick_color_green = 2131102337;

  public static final int line_pick_color_orange = 2131102338;

  public static final int link_text_color = 2131102339;

  public static final int note_menu_normal_color = 2131103030;

  /**
   * The pick_color set has eight names, with default, gray and white among them, each under its
   * own id.
   */
  public static final int pick_color_blue = 2131103094;

  public static final int pick_color_default = 2131103095;

  public static final int pick_color_gray = 2131103096;

  public static final int pick_color_green = 2131103097;

  public static final int pick_color_orange = 2131103098;

  public static final int pick_color_red = 2131103099;

  public static final int pick_color_white = 2131103100;

  public static final int pick_color_yellow = 2131103101;

  public static final int progressbar_background = 2131103119;

  public static final int purple_200 = 2131103122;

  public static final int purple_500 = 2131103123;

  public static final int purple_700 = 2131103124;

  /**
   * Each of blue, green, grey, orange and red has a border, a dark and a light real_color id, and
   * real_color_dark_border adds a sixth dark entry.
   */
  public static final int real_color_border_blue = 2131103127;

  public static final int real_color_border_green = 2131103128;

  public static final int real_color_border_grey = 2131103129;

  public static final int real_color_border_orange = 2131103130;

  public static final int real_color_border_red = 2131103131;

  public static final int real_color_dark_blue = 2131103132;

  public static final int real_color_dark_border = 2131103133;

  public static final int real_color_dark_green = 2131103134;

  public static final int real_color_dark_grey = 2131103135;

  public static final int real_color_dark_orange = 2131103136;

  public static final int real_color_dark_red = 2131103137;

  public static final int real_color_light_blue = 2131103138;

  public static final int real_color_light_green = 2131103139;

  public static final int real_color_light_grey = 2131103140;

  public static final int real_color_light_orange = 2131103141;

  public static final int real_color_light_red = 2131103142;

  /**
   * Toolbar colors: one disabled color for the toolbar itself, then normal, activation and disable
   * states for the mark background, plus a separate point background.
   */
  public static final int rich_toolbar_disable_color = 2131103150;

  public static final int rich_toolbar_mark_bg_activation_color = 2131103155;

  public static final int rich_toolbar_mark_bg_disable_color = 2131103156;

  public static final int rich_toolbar_mark_bg_normal_color = 2131103157;

  public static final int rich_toolbar_mark_point_bg_normal_color = 2131103158;

  public static final int teal_200 = 2131103243;

  public static final int teal_700 = 2131103244;

  public static final int text_pick_color_blue = 2131103252;

  public static final int text_pick_color_gray = 2131103253;

  public static final int text_pick_color_green = 2131103254;

  public static final int text_pick_color_orange = 2131103255;

  public static final int text_pick_color_red = 2131103256;

  public static final int title_hint_color = 2131103265;

  /**
   * transparent and transparent_color are two distinct ids, so comparing ids never treats them as
   * equal.
   */
  public static final int transparent = 2131103316;

  public static final int transparent_color = 2131103317;

  public static final int white = 2131103346;

  public static final int window_background_color = 2131103368;

  private R$color() {}
}
