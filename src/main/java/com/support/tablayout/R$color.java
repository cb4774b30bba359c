/*
 * Holds color resource IDs for tab layouts: backgrounds, text colors, an indicator background and
 * a disabled indicator color.
 */
package com.support.tablayout;

public final class R$color {
  /**
   * Each value is a color resource ID, not a packed ARGB color, so it must be resolved through
   * Resources or ContextCompat.getColor before it is drawn.
   */
  public static final int coui_tab_background_dark = 2131102106;

  public static final int coui_tab_default_color = 2131102107;

  public static final int coui_tab_large_resize_default_color = 2131102108;

  public static final int couiTabIndicatorDisableColor = 2131101029;

  public static final int tablayout_indicator_background = 2131103241;

  public static final int tablayout_small_tabtext_color = 2131103242;

  private R$color() {
  }
}
