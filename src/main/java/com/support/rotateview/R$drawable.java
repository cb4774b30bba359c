/*
 * Holds drawable resource IDs for line and plane arrow icons, each with expanded, collapsed and
 * animated variants.
 */
package com.support.rotateview;

public final class R$drawable {
  public static final int coui_line_arrow = 2131231893;

  public static final int coui_line_arrow_collapsed = 2131231894;

  public static final int coui_line_arrow_collapsed_anim = 2131231895;

  public static final int coui_line_arrow_expanded = 2131231896;

  public static final int coui_line_arrow_expanded_anim = 2131231897;

  /**
   * The plane arrow set mirrors the line arrow set name for name, with five entries each.
   */
  public static final int coui_plane_arrow = 2131231936;

  public static final int coui_plane_arrow_collapsed = 2131231937;

  public static final int coui_plane_arrow_collapsed_anim = 2131231938;

  public static final int coui_plane_arrow_expanded = 2131231939;

  public static final int coui_plane_arrow_expanded_anim = 2131231940;

  private R$drawable() {
  }
}
