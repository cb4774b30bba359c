/*
 * Stand-in for the vendor responsive-UI library's window width class (outside code that can't be had):
 * compact below 600dp, medium below 840dp, expanded from there (the Material window size classes).
 */
package com.garberex.component.responsiveui.window;

public final class WindowWidthSizeClass {
    public static final WindowWidthSizeClass Compact = new WindowWidthSizeClass("Compact");
    public static final WindowWidthSizeClass Medium = new WindowWidthSizeClass("Medium");
    public static final WindowWidthSizeClass Expanded = new WindowWidthSizeClass("Expanded");

    private final String name;

    private WindowWidthSizeClass(String name) {
        this.name = name;
    }

    public static WindowWidthSizeClass fromWidth(float widthDp) {
        if (widthDp < 600f) {
            return Compact;
        }
        return widthDp < 840f ? Medium : Expanded;
    }

    @Override
    public String toString() {
        return name;
    }
}
