/*
 * Resource id constants for the two sub-control item background drawables.
 */
package com.oplus.note.wave;

public final class R$drawable {
    public static final int sub_control_item_bg = 2131233415;
    public static final int sub_control_item_bg_24 = 2131233416;

    private R$drawable() {}
}
