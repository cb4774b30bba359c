/*
 * Holds drawable resource IDs for snack bar and menu visuals: a snack bar background, cancel and
 * save icons, a menu item cover and a close icon.
 */
package com.support.snackbar;

public final class R$drawable {
  /**
   * Cancel and save each have a base ID plus separate normal and disabled IDs.
   */
  public static final int coui_menu_ic_cancel = 2131231909;

  public static final int coui_menu_ic_cancel_disable = 2131231910;

  public static final int coui_menu_ic_cancel_normal = 2131231911;

  public static final int coui_menu_ic_save = 2131231914;

  public static final int coui_menu_ic_save_disable = 2131231915;

  public static final int coui_menu_ic_save_normal = 2131231916;

  public static final int coui_snack_bar_background = 2131232017;

  public static final int coui_support_menu_item_cover = 2131232024;

  public static final int notification_snackbar_close = 2131233172;

  private R$drawable() {
  }
}
