// Stand-in (vendor OS compat SDK, outside code): hands out the factory of a vendor compat API.
// A device without the vendor OS has none, so it answers null and callers take their plain path.
package com.oplus.compat.core;

public final class CompatFactoryProvider {
    /** Makes a compat object around its target. */
    public interface Factory {
        Object create(Object target);
    }

    private CompatFactoryProvider() {
    }

    public static Factory getFactory(Class<?> compatClass) {
        return null;
    }
}
