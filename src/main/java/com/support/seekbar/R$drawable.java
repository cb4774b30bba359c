/*
 * Holds drawable resource IDs for horizontal progress tracks, backgrounds and the seek thumb.
 */
package com.support.seekbar;

public final class R$drawable {
  public static final int coui_progress_horizontal = 2131231960;

  public static final int coui_progressbar_bg_full = 2131231962;

  public static final int coui_progressbar_progress_full = 2131231966;

  /**
   * coui_seek_thumb sits beside separate normal and disabled thumb IDs, and the caller chooses
   * which one to load.
   */
  public static final int coui_seek_thumb = 2131231993;

  public static final int coui_seek_thumb_disable = 2131231994;

  public static final int coui_seek_thumb_normal = 2131231995;

  private R$drawable() {
  }
}
