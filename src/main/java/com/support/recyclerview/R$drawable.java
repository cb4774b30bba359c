/*
 * Holds integer resource IDs for the three fast scroller drawables: message background, slide bar
 * background and union shape.
 */
package com.support.recyclerview;

public final class R$drawable {
  public static final int coui_fast_scroller_message_background = 2131231863;

  public static final int coui_fast_scroller_slide_bar_background = 2131231864;

  public static final int coui_fast_scroller_union = 2131231865;

  private R$drawable() {
  }
}
