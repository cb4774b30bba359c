/*
 * Contract for running one sync operation described by a Bundle, plus the Bundle keys and the
 * operation codes that the URL factories switch on.
 */
package com.coloros.cloud.protocol;

import android.os.Bundle;

import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.transport.Result;

public interface ProtocolAdapter {
    static final String KEY_OPERATION = "KEY_OPERATION";
    static final String KEY_CONTENT = "KEY_CONTENT";

    /**
     * Operation codes passed to URLFactory.get. Each value is distinct, and 7 is not assigned.
     */
    static final int OPERATION_BACKUP = 1;
    static final int OPERATION_RECOVERY = 2;
    static final int OPERATION_RECOVERY_CONFIRM = 3;
    static final int OPERATION_FILE_UPLOAD = 4;
    static final int OPERATION_FILE_DOWNLOAD = 5;
    static final int OPERATION_AUTHORITY = 6;
    static final int OPERATION_SERVER_DATA_QUERY = 9;
    static final int OPERATION_CLEAN_MIGRATE_HISTORY = 8;

    Result<?> execute(Bundle args) throws ConnectServerException;
}
