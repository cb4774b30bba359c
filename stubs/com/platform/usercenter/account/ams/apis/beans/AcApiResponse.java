package com.platform.usercenter.account.ams.apis.beans;

import com.platform.usercenter.account.ams.ipc.ResponseEnum;

/** Stand-in for the user-centre account SDK (outside code): a result code, a message and the data. */
public class AcApiResponse<T> {
    private final int code;
    private final String msg;
    private final T data;

    public AcApiResponse(int code, String msg) {
        this(code, msg, null);
    }

    public AcApiResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == ResponseEnum.SUCCESS.code;
    }

    @Override
    public String toString() {
        return "AcApiResponse{code=" + code + ", msg=" + msg + "}";
    }
}
