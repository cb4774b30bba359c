package com.coloros.cloud.transport;

/**
 * A server reply: error code and message, new anchor time, ids that failed, and the raw body.
 */
public interface Result<T> {
    int getErrCode();

    String getErrMsg();

    boolean isSuccess();

    long getAnchorTime();

    String[] getFailIds();

    String getResponseContent();
}
