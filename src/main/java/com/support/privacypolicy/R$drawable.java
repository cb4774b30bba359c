/*
 * Holds the integer resource IDs of two table divider drawables, one horizontal and one vertical.
 */
package com.support.privacypolicy;

public final class R$drawable {
  public static final int coui_component_table_divider_horizontal = 2131231836;

  public static final int coui_component_table_divider_vertical = 2131231837;

  private R$drawable() {
  }
}
