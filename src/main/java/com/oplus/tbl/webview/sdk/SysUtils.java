/*
 * Finds the device's primary ABI, the runtime's instruction set and whether the process is 64-bit,
 * caching each result in a static field. The instruction set is read reflectively from VMRuntime,
 * and InstructionSetHelper throws NoSuchMethodException whenever that lookup or call fails. The
 * 64-bit check is computed only by the first call, guarded by an AtomicBoolean, and falls back to
 * the instruction-set name when no answer is available.
 */
package com.oplus.tbl.webview.sdk;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SysUtils {
    public static String deviceAbi;
    public static volatile String currentIsa;
    public static volatile Boolean is64Bit;
    public static final AtomicBoolean runtimeChecked = new AtomicBoolean();

    public static String getDeviceAbi() {
        if (deviceAbi == null) {
            try {
                // Uses the first, most preferred ABI, lowercased with the default locale. When the
                // field is missing, "" is cached, so the lookup is not retried.
                deviceAbi = Build.SUPPORTED_ABIS[0].toLowerCase(Locale.getDefault());
            } catch (NoSuchFieldError e) {
                deviceAbi = "";
                com.heytap.common.util.LogUtil2.error("TBLSdk.SysUtils", "No field Build.SUPPORTED_ABIS");
            }
            com.heytap.common.util.LogUtil2.info("TBLSdk.SysUtils", "Device ABI: " + deviceAbi);
        }
        return deviceAbi;
    }

    /**
     * A failure leaves the field null, so the next call tries the reflective lookup again.
     */
    public static String getCurrentIsa() {
        try {
            if (currentIsa == null) {
                currentIsa = InstructionSetHelper.getCurrentInstructionSet();
            }
        } catch (NoSuchMethodException e) {
            currentIsa = null;
            com.heytap.common.util.LogUtil2.error("TBLSdk.SysUtils", "Invoke getCurrentISA failed: " + e);
        }
        return currentIsa;
    }

    public static Boolean is64BitRuntime() {
        // getAndSet lets exactly one caller compute the value; every later call, even after a
        // failure, returns whatever that call stored.
        if (!runtimeChecked.getAndSet(true)) {
            try {
                is64Bit = android.os.Process.is64Bit();
                if (is64Bit == null) {
                    String str = getCurrentIsa();
                    if (str != null) {
                        // Only "arm64" counts as 64-bit here, so any other instruction-set name
                        // gives false.
                        is64Bit = Boolean.valueOf(str.equals("arm64"));
                    } else {
                        is64Bit = null;
                    }
                }
            } catch (Exception e) {
                is64Bit = null;
                com.heytap.tbl.webkit.LogUtil2.logError("Invoke is64BitRuntime failed: ", e, "TBLSdk.SysUtils");
            }
        }
        return is64Bit;
    }

    public static final class InstructionSetHelper {
        /**
         * Both a failed lookup and a failed invocation end in the NoSuchMethodException at the
         * end, so callers handle only that type.
         */
        public static String getCurrentInstructionSet() throws NoSuchMethodException {
            Method method;
            try {
                method = Class.forName("dalvik.system.VMRuntime").getDeclaredMethod("getCurrentInstructionSet", new Class[0]);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                com.heytap.common.util.LogUtil2.error("TBLSdk.SysUtils", "No method getCurrentInstructionSet: " + e);
                method = null;
            }
            if (method != null) {
                try {
                    return (String) method.invoke(null, new Object[0]);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    com.heytap.common.util.LogUtil2.error("TBLSdk.SysUtils", "Invoke getCurrentInstructionSet exception: " + e);
                }
            }
            throw new NoSuchMethodException("Method getCurrentInstructionSet could not be found.");
        }
    }
}
