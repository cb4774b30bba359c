/*
 * Color resource ids for the scrollbar, in default, dark and light variants; the class cannot be
 * instantiated.
 */
package com.oplus.note.base;

public final class R$color {
	public static final int scrollbar_color = 2131103166;
	public static final int scrollbar_color_dark = 2131103167;
	public static final int scrollbar_color_light = 2131103168;
	private R$color() {}
}
