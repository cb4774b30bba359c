/*
 * Holds dimension resource IDs for tooltip, floating detail and top tips layouts: paddings,
 * margins, radii, icon and button sizes, text sizes, maximum widths and scroll settings. Each
 * value is an ID, not a size. Resolve it with Resources.getDimension, getDimensionPixelSize or
 * getDimensionPixelOffset, which return pixels scaled for the current display. The fields are
 * static final int constants, so Java copies each value into any class that reads it at compile
 * time. A changed ID only takes effect once those classes are recompiled.
 */
package com.support.tips;

public final class R$dimen {
  public static final int coui_tool_tips_delete_background_size = 2131166809;

  public static final int coui_tool_tips_delete_icon_padding = 2131166810;

  public static final int coui_tool_tips_delete_icon_size = 2131166811;

  /**
   * The default background has a separate padding ID for each of its four sides, so each side is
   * looked up on its own. The floating style defines only left and right.
   */
  public static final int coui_tooltips_default_background_padding_bottom = 2131166842;

  public static final int coui_tooltips_default_background_padding_left = 2131166843;

  public static final int coui_tooltips_default_background_padding_right = 2131166844;

  public static final int coui_tooltips_default_background_padding_top = 2131166845;

  public static final int coui_tooltips_floating_background_padding_left = 2131166847;

  public static final int coui_tooltips_floating_background_padding_right = 2131166848;

  public static final int coui_tooltips_icon_scroll_margin_top = 2131166849;

  public static final int coui_tooltips_scroll_fading_length = 2131166854;

  public static final int coui_tooltips_vertical_and_horizontal_gap_start = 2131166857;

  public static final int coui_tooltips_with_edges_scroll_margin_top = 2131166859;

  public static final int coui_toptips_view_btn_end_margin = 2131166864;

  public static final int coui_toptips_view_btn_text_bottom_margin = 2131166867;

  public static final int coui_toptips_view_default_text_size = 2131166869;

  public static final int coui_toptips_view_icon_btn_size = 2131166870;

  public static final int coui_toptips_view_padding = 2131166873;

  public static final int coui_toptips_view_padding_multi_line = 2131166874;

  public static final int coui_toptips_view_radius = 2131166875;

  public static final int coui_toptips_view_single_line_radius = 2131166876;

  public static final int coui_toptips_view_title_min_height = 2131166878;

  public static final int coui_toptips_view_title_start_margin = 2131166879;

  public static final int coui_toptips_view_title_top_margin = 2131166880;

  /**
   * The detail_floating entries size a floating detail bubble: arrow overflow, minimum width, text
   * margin and bottom viewport offset.
   */
  public static final int detail_floating_arrow_overflow = 2131167057;

  public static final int detail_floating_min_width = 2131167059;

  public static final int detail_floating_text_margin = 2131167060;

  public static final int detail_floating_viewport_offset_bottom = 2131167061;

  /**
   * These three IDs give the corner, height and width of the tool tips dismiss background.
   */
  public static final int tool_tips_dismiss_background_corner = 2131168939;

  public static final int tool_tips_dismiss_background_height = 2131168940;

  public static final int tool_tips_dismiss_background_width = 2131168941;

  /**
   * Despite its camelCase name, this ID is resolved like every other dimension ID here.
   */
  public static final int couiToolTipsCancelButtonInsects = 2131165468;

  public static final int coui_tooltips_bubble_horizontal_padding = 2131166841;

  public static final int coui_tooltips_edge_extra_distance = 2131166846;

  public static final int coui_tooltips_imageview_radius = 2131166850;

  public static final int coui_tooltips_indicator_embed_distance = 2131166851;

  public static final int coui_tooltips_navigation_margin = 2131166852;

  public static final int coui_tooltips_os_16_1_radius_17_dp = 2131166853;

  public static final int coui_tooltips_toolbar_margin = 2131166855;

  public static final int coui_tooltips_vertical_and_horizontal_gap_bottom = 2131166856;

  public static final int coui_tooltips_vertical_and_horizontal_gap_top = 2131166858;

  public static final int coui_top_tips_fading_edge_size = 2131166860;

  /**
   * Scroll speed and text interval are stored as dimension resources, so they come back scaled to
   * display density like the margins.
   */
  public static final int coui_top_tips_scroll_speed = 2131166861;

  public static final int coui_top_tips_scroll_text_interval = 2131166862;

  public static final int coui_top_tips_scroll_text_start_location = 2131166863;

  public static final int coui_toptips_view_btn_margin = 2131166865;

  public static final int coui_toptips_view_btn_margin_right = 2131166866;

  public static final int coui_toptips_view_btn_top_margin = 2131166868;

  public static final int coui_toptips_view_multi_btn_text_bottom_margin = 2131166871;

  public static final int coui_toptips_view_multi_title_top_margin = 2131166872;

  public static final int coui_toptips_view_title_end_margin = 2131166877;

  public static final int detail_floating_content_text_size = 2131167058;

  /**
   * Text size entries resolve to pixels, so applying them with TextView.setTextSize needs the
   * pixel unit rather than the default scaled unit.
   */
  public static final int tool_tips_content_text_size = 2131168938;

  public static final int tool_tips_image_style_max_width = 2131168942;

  public static final int tool_tips_max_width = 2131168943;

  /**
   * The private constructor keeps the class a namespace of constants only.
   */
  private R$dimen() {
  }
}
