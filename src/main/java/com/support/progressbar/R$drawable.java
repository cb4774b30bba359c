/*
 * Holds drawable resource IDs for progress visuals: install load circle states, indeterminate
 * horizontal progress frames, and rating bar stars and drawables in big and small sizes.
 */
package com.support.progressbar;

public final class R$drawable {
  public static final int coui_install_load_progress_circle_load = 2131231890;

  public static final int coui_install_load_progress_circle_pause = 2131231891;

  public static final int coui_install_load_progress_circle_reload = 2131231892;

  public static final int coui_progress_indeterminate_horizontal = 2131231961;

  /**
   * The three indeterminate progress drawables are separate IDs numbered 1 to 3.
   */
  public static final int coui_progressbar_indeterminate1 = 2131231963;

  public static final int coui_progressbar_indeterminate2 = 2131231964;

  public static final int coui_progressbar_indeterminate3 = 2131231965;

  /**
   * Star IDs come in half, off and on states for each of the big and small sizes.
   */
  public static final int coui_rate_star_big_half = 2131231967;

  public static final int coui_rate_star_big_off = 2131231968;

  public static final int coui_rate_star_big_on = 2131231969;

  public static final int coui_rate_star_small_half = 2131231970;

  public static final int coui_rate_star_small_off = 2131231971;

  public static final int coui_rate_star_small_on = 2131231972;

  public static final int coui_ratingbar_drawable_big = 2131231973;

  public static final int coui_ratingbar_drawable_small = 2131231974;

  /**
   * The private constructor keeps the class a holder of static constants that is never
   * instantiated.
   */
  private R$drawable() {
  }
}
