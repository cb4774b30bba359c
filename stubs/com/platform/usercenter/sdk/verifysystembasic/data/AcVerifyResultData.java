package com.platform.usercenter.sdk.verifysystembasic.data;

/** Stand-in for the account verification SDK (outside code): the result code of a verification. */
public class AcVerifyResultData {
    public final int code;

    public AcVerifyResultData(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
