/*
 * Stand-in for the vendor UI toolkit's OS version helper (outside code that can't be had): reads the
 * vendor OS version from the system property the vendor OS sets; 0 (not the vendor OS) elsewhere.
 */
package com.garberex.appcompat.version;

import java.lang.reflect.Method;

public class COUIVersionUtil {
    private COUIVersionUtil() {
    }

    public static int getOSVersionCode() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, "ro.build.version.oplusrom", "");
            if (value == null || value.isEmpty()) {
                return 0;
            }
            String major = value.replaceAll("^[^0-9]*", "").split("\\.")[0];
            return major.isEmpty() ? 0 : Integer.parseInt(major);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    public static boolean isColorOS() {
        return getOSVersionCode() > 0;
    }
}
