/*
 * Holds drawable resource IDs for a scrollbar thumb and its vertical handle, with a separate dark
 * handle.
 */
package com.support.scrollbar;

public final class R$drawable {
  public static final int coui_scrollbar_handle_vertical = 2131231977;

  public static final int coui_scrollbar_handle_vertical_dark = 2131231978;

  public static final int coui_scrollbar_thumb = 2131231979;

  private R$drawable() {
  }
}
