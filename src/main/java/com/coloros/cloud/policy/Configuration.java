/*
 * Process-wide singleton holding sync settings in a bundle: HTTP timeouts and per-module auto-sync
 * flags. Each setting is read with a fallback when its key is absent.
 */
package com.coloros.cloud.policy;

import android.os.Bundle;

public enum Configuration {
    sInstance;

    public static final String HTTP_CONNECT_TIMEOUT = "http_connect_timeout";
    public static final String HTTP_READ_TIMEOUT = "http_read_timeout";
    public static final String HTTP_WRITE_TIMEOUT = "http_write_timeout";

    private static final long DEFAULT_HTTP_CONNECT_TIMEOUT = 30;
    private static final long DEFAULT_HTTP_READ_TIMEOUT = 30;
    private static final long DEFAULT_HTTP_WRITE_TIMEOUT = 30;
    private final Bundle mParams = new Bundle();

    public long httpConnectTimeout() {
        // Returns 30 unless a value is stored under the key; the two timeouts below follow the
        // same rule.
        return mParams.getLong(HTTP_CONNECT_TIMEOUT, DEFAULT_HTTP_CONNECT_TIMEOUT);
    }

    public long httpReadTimeout() {
        return mParams.getLong(HTTP_READ_TIMEOUT, DEFAULT_HTTP_READ_TIMEOUT);
    }

    public long httpWriteTimeout() {
        return mParams.getLong(HTTP_WRITE_TIMEOUT, DEFAULT_HTTP_WRITE_TIMEOUT);
    }

    private static String key4SyncAuto(String module) {
        // The auto-sync flag is stored under the module name itself and defaults to false.
        return module;
    }

    public boolean isAutoSyncEnabled(String module) {
        return mParams.getBoolean(key4SyncAuto(module), false);
    }

}
