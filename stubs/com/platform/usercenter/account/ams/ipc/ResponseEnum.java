package com.platform.usercenter.account.ams.ipc;

/** Stand-in for the user-centre account SDK (outside code): the result codes that the account client answers with. */
public enum ResponseEnum {
    SUCCESS(0, "success"),
    ERROR_NOT_AUTH(1001, "not signed in"),
    AUTH_NOT_SHOW_PAGE(1003, "sign-in needs the page to be shown"),
    ERROR_JUMP_IN_BACKGROUND(1004, "can't open the account page in the background"),
    GET_TOKEN_IN_MAIN_ERROR(1005, "token requested on the main thread"),
    REMOTE_DATA_NULL(1006, "no data from the account service"),
    ERROR_UNKNOWN_INNER_ERROR(1099, "unknown error");

    public final int code;
    public final String remark;

    ResponseEnum(int code, String remark) {
        this.code = code;
        this.remark = remark;
    }
}
