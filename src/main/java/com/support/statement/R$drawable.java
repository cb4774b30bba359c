/*
 * Holds two drawable resource IDs for the shape and thumb of a landscape panel scroll bar.
 */
package com.support.statement;

public final class R$drawable {
  public static final int coui_panel_land_scroll_bar_shape = 2131231932;

  public static final int coui_panel_land_scroll_bar_thumb = 2131231933;

  private R$drawable() {
  }
}
