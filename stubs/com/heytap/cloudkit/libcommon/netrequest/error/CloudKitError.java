/*
 * Stand-in for the CloudKit SDK's error value (outside code): a code (0 is success) and a message.
 */
package com.heytap.cloudkit.libcommon.netrequest.error;

/**
 * A code and message; zero means success, and getBizErrorCode returns that same code.
 */
public class CloudKitError {
    public static final CloudKitError NO_ERROR = new CloudKitError(0, "success");
    public static final CloudKitError NOT_LOGIN = new CloudKitError(3, "account not login");
    public static final CloudKitError NO_SERVER = new CloudKitError(2, "no cloud server");

    private final int code;
    private final String msg;

    public CloudKitError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public int getBizErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "CloudKitError{" + code + ", " + msg + "}";
    }
}
