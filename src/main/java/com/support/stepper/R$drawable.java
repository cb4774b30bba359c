/*
 * Holds drawable resource IDs for stepper minus and plus buttons, with enabled and disabled sign
 * icons for each.
 */
package com.support.stepper;

public final class R$drawable {
  public static final int coui_stepper_minus = 2131232022;

  public static final int coui_stepper_plus = 2131232023;

  public static final int ic_minus_sign = 2131232724;

  public static final int ic_minus_sign_disable = 2131232725;

  public static final int ic_plus_sign = 2131232739;

  public static final int ic_plus_sign_disable = 2131232740;

  private R$drawable() {
  }
}
