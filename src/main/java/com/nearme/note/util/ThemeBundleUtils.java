/*
 * Holds an immersive-theme flag and a status-white flag in static fields that read false until
 * their setters run, with no synchronization around reads or writes.
 */
package com.nearme.note.util;

public class ThemeBundleUtils {
    private static boolean sImmersiveTheme;
    private static boolean sStatusWhite;

    public static boolean getImmersiveTheme() {
        return sImmersiveTheme;
    }

    public static boolean getStatusWhite() {
        return sStatusWhite;
    }

    public static void setImmersiveTheme(boolean value) {
        sImmersiveTheme = value;
    }

    public static void setStatusWhite(boolean value) {
        sStatusWhite = value;
    }
}
