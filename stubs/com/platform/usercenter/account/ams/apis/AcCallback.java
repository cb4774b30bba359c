package com.platform.usercenter.account.ams.apis;

/** Stand-in for the user-centre account SDK (outside code): a callback answered with one result. */
public interface AcCallback<T> {
    void call(T result);
}
