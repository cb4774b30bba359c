/*
 * Outcome of one sync, held as three independent codes for server response, network and local
 * failures. EXCEPTION_NONE (0) means no failure in that category. The sync counts as successful
 * only when all three are 0, and clear() resets to that state.
 */
package com.coloros.cloud.policy;

import unnamed.LogPrefixBuilder;

public class SyncResult {
    public static final String KEY_SERVER_RSP_EXCEPTION = "server_rsp_exception";
    public static final String KEY_NETWORK_EXCEPTION = "network_exception";
    public static final String KEY_LOCAL_EXCEPTION = "local_exception";

    public static final int EXCEPTION_NONE = 0;

    /**
     * Codes for mServerRspException. Each group's values have meaning only within its own field,
     * so SERVER_ANCHOR_BACKUP_ERROR_Q and NETWORK_DISCONNECT can both be 6.
     */
    public static final int SERVER_REQUIRE_FULL_BACKUP = 1;
    public static final int SERVER_REQUIRE_SAVE_ANCHOR = 2;
    public static final int SERVER_AUTH_ERROR = 3;
    public static final int SERVER_WAIT_MIGRATE_DATA = 4;
    public static final int SERVER_OTHER_EXCEPTION = 5;
    public static final int SERVER_ANCHOR_BACKUP_ERROR_Q = 6;
    public static final int SERVER_ANCHOR_BACKUP_ERROR_BEFORE_Q = 18;

    /**
     * Codes for mNetworkException.
     */
    public static final int NETWORK_DISCONNECT = 6;
    public static final int NETWORK_BAD_REQUEST_EXCEPTION = 7;
    public static final int NETWORK_TYPE_MISMATCH = 8;
    public static final int NETWORK_OTHER_EXCEPTION = 9;

    /**
     * Codes for mLocalException.
     */
    public static final int LOCAL_NONE_IMEI_EXCEPTION = 10;
    public static final int LOCAL_WAIT_FULL_RECOVERY = 11;
    public static final int LOCAL_ACCOUNT_EXCEPTION = 12;
    public static final int LOCAL_DATABASE_EXCEPTION = 13;
    public static final int LOCAL_NULL_POINTER_EXCEPTION = 14;
    public static final int LOCAL_USER_CANCEL = 15;
    public static final int LOCAL_UNKNOWN_EXCEPTION = 16;

    public static final int SYNC_FAIl_EXCEPTION = -1;

    public int mServerRspException;
    public int mNetworkException;
    public int mLocalException;

    public void clear() {
        mServerRspException = EXCEPTION_NONE;
        mNetworkException = EXCEPTION_NONE;
        mLocalException = EXCEPTION_NONE;
    }

    public boolean isAuthError() {
        return mServerRspException == SERVER_AUTH_ERROR;
    }

    public boolean isRequireFullBackup() {
        return mServerRspException == SERVER_REQUIRE_FULL_BACKUP;
    }

    /**
     * Example: mNetworkException 7 with the other two at 0 makes this false, while isAuthError()
     * and isRequireFullBackup() are also false.
     */
    public boolean isSuccess() {
        return mServerRspException == EXCEPTION_NONE
                && mNetworkException == EXCEPTION_NONE
                && mLocalException == EXCEPTION_NONE;
    }

    @Override
    public String toString() {
        // Renders the three codes in field order after a "SyncResult:" label.
        return LogPrefixBuilder.append("SyncResult:")
                .append(LogPrefixBuilder.append(" mServerRspException:").append(mServerRspException).toString())
                .append(" mNetworkException:" + mNetworkException)
                .append(" mLocalException:" + mLocalException).toString();
    }
}
