/*
 * Holds two color resource IDs, named for column and margin hints in responsive layouts.
 */
package com.support.responsiveui;

public final class R$color {
  public static final int responsive_ui_column_hint_column = 2131103147;

  public static final int responsive_ui_column_hint_margin = 2131103148;

  private R$color() {
  }
}
