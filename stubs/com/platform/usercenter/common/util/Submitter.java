package com.platform.usercenter.common.util;

/** Stand-in for the user-centre account SDK (outside code): hands a blocking wait its result. */
public interface Submitter<T> {
    void submit(T result);
}
