/*
 * Holds the LiveDataHolder that receives pay results; it may stay null.
 */
package com.heytap.cloudkit.libpay.upgrade;

import com.oplus.cloudkit.LiveDataHolder;

public final class UpgradePayState {
    public LiveDataHolder cloudState;
}
