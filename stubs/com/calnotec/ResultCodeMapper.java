package com.calnotec;

import com.platform.usercenter.account.ams.ipc.ResponseEnum;

/** Stand-in for the account SDK adapter (outside code): maps the account SDK's text result codes to client codes. */
public final class ResultCodeMapper {
    private ResultCodeMapper() {
    }

    /** A numeric SDK code passes as it is; a missing or other code is an unknown error. */
    public static int toCode(String resultCode) {
        if (resultCode == null) {
            return ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.code;
        }
        try {
            return Integer.parseInt(resultCode);
        } catch (NumberFormatException e) {
            return ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.code;
        }
    }
}
