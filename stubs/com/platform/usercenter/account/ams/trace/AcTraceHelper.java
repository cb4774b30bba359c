package com.platform.usercenter.account.ams.trace;

import java.util.UUID;

/** Stand-in for the user-centre account SDK (outside code): a fresh id that ties a request's log lines together. */
public final class AcTraceHelper {
    private AcTraceHelper() {
    }

    public static String createTraceId() {
        return UUID.randomUUID().toString();
    }
}
