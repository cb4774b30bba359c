/*
 * Stand-in for the vendor OS's feature list (com.oplus.content.OplusFeatureConfigManager), which no
 * registry serves. It answers as a device without the vendor OS: no vendor feature is present.
 */
package com.oplus.content;

public class OplusFeatureConfigManager {
    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String feature) {
        return false;
    }
}
