package imei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads a SIM slot's IMEI; null when the app may not read it or the device has no phone.
 */
public final class ImeiProvider {
    public static final ImeiProvider INSTANCE = new ImeiProvider();

    private ImeiProvider() {
    }

    /**
     * No permission check is made beforehand; a refusal comes back as the SecurityException caught
     * below.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Context context, int slotIndex) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        try {
            return telephonyManager.getImei(slotIndex);
        } catch (SecurityException | UnsupportedOperationException e) {
            return null;
        }
    }
}
