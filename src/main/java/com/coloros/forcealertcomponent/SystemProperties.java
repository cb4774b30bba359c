package com.coloros.forcealertcomponent;

import java.lang.reflect.Method;

import properties.PropertyException;

/**
 * Reads system properties through the platform's hidden android.os.SystemProperties; an unset
 * property reads as "".
 */
public final class SystemProperties {
    private SystemProperties() {
    }

    public static String get(String key) throws PropertyException {
        try {
            // The class isn't part of the public SDK, so it is found by name at run time.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new PropertyException(e);
        }
    }
}
