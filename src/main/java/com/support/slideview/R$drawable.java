/*
 * Holds drawable resource IDs for slide view action backgrounds named copy, delete and rename,
 * plus a delete icon.
 */
package com.support.slideview;

public final class R$drawable {
  public static final int coui_slide_copy_background = 2131232013;

  public static final int coui_slide_delete_background = 2131232014;

  public static final int coui_slide_rename_background = 2131232015;

  public static final int coui_slide_view_delete = 2131232016;

  private R$drawable() {
  }
}
