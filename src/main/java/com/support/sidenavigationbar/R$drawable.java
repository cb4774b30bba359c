/*
 * Holds drawable resource IDs for side navigation item and pane backgrounds, a pane fold icon, and
 * a dark tab side navigation background.
 */
package com.support.sidenavigationbar;

public final class R$drawable {
  public static final int coui_bottom_tool_side_navigation_item_bg = 2131231770;

  public static final int coui_pane_fold_normal = 2131231926;

  public static final int coui_pane_icon_bg = 2131231927;

  public static final int coui_tab_side_navigation_view_bg_dark = 2131232027;

  private R$drawable() {
  }
}
