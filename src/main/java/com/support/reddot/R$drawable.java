/*
 * Holds one drawable resource ID, named for a stroked red dot circle.
 */
package com.support.reddot;

public final class R$drawable {
  public static final int red_dot_stroke_circle = 2131233326;

  private R$drawable() {
  }
}
