/* Stand-in for the vendor responsive-UI library's configuration value (outside code that can't be had). */
package com.garberex.responsiveui.config;

public class UIConfig {
    public enum Status {
        FOLD, UNFOLD, UNKNOWN
    }
}
