/*
 * Holds drawable resource IDs for a barcode scan screen: scan line, album and cancel icons, a
 * flashlight icon, and torch states with their backgrounds.
 */
package com.support.scanview;

public final class R$drawable {
  public static final int coui_component_album_fullscreen = 2131231821;

  public static final int coui_component_barcode_scan_line = 2131231822;

  public static final int coui_component_flashlight_on = 2131231832;

  public static final int coui_component_scan_cancel = 2131231834;

  public static final int coui_component_torch_background = 2131231838;

  /**
   * The off and on torch icons are two separate IDs rather than one stateful drawable.
   */
  public static final int coui_component_torch_off_fullscreen = 2131231839;

  public static final int coui_component_torch_on_fullscreen = 2131231840;

  public static final int coui_component_torch_tip_background = 2131231841;

  private R$drawable() {
  }
}
