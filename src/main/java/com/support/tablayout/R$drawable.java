/*
 * Holds two drawable resource IDs for the tab layout background, one light and one dark.
 */
package com.support.tablayout;

public final class R$drawable {
  public static final int coui_tablayout_bg = 2131232028;

  public static final int coui_tablayout_bg_dark = 2131232029;

  private R$drawable() {
  }
}
