/*
 * Holds the two checkbox drawable resource ids, on and off, as constants.
 */
package com.oplus.richtext.core;

public final class R$drawable {
  public static final int checkbox_off = 2131231607;

  public static final int checkbox_on = 2131231608;

  private R$drawable() {}
}
