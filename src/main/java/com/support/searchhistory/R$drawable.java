/*
 * Holds drawable resource IDs for a search history panel: expand arrows pointing down and up, an
 * expand button background, an icon background and a delete icon.
 */
package com.support.searchhistory;

public final class R$drawable {
  public static final int coui_component_expand_arrow_drop_down = 2131231829;

  public static final int coui_component_expand_arrow_drop_up = 2131231830;

  public static final int coui_component_expand_button_bg = 2131231831;

  public static final int coui_component_icon_bg = 2131231833;

  public static final int coui_component_search_history_delete = 2131231835;

  private R$drawable() {
  }
}
