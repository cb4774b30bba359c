/*
 * Holds drawable resource IDs for tooltip arrows in four directions, tooltip and floating detail
 * backgrounds and arrows, close and delete icons, and sharp-edged arrows in blue and white.
 */
package com.support.tips;

public final class R$drawable {
  public static final int coui_blue_sharp_edges_arrow_up_right = 2131231765;

  public static final int coui_blue_sharp_middle_arrow_up = 2131231766;

  public static final int coui_detail_floating_arrow_down = 2131231844;

  public static final int coui_detail_floating_arrow_up = 2131231845;

  public static final int coui_detail_floating_background = 2131231846;

  public static final int coui_ic_toptips_close = 2131231874;

  public static final int coui_tool_tips_arrow_down = 2131232037;

  public static final int coui_tool_tips_arrow_left = 2131232038;

  public static final int coui_tool_tips_arrow_right = 2131232039;

  public static final int coui_tool_tips_arrow_up = 2131232040;

  public static final int coui_tool_tips_background = 2131232041;

  public static final int coui_tool_tips_delete_icon = 2131232042;

  public static final int coui_tool_tips_icon_style_background = 2131232043;

  /**
   * The white sharp arrows pair with the blue ones above and share the same two shapes: an
   * up-right edge arrow and a middle up arrow.
   */
  public static final int coui_white_sharp_edges_arrow_up_right = 2131232056;

  public static final int coui_white_sharp_middle_arrow_up = 2131232057;

  private R$drawable() {
  }
}
