package com.platform.usercenter.sdk.verifysystembasic;

import android.app.Activity;

import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

/**
 * Stand-in for the account verification SDK (outside code). The verification service is not
 * rebuilt: no account is signed in, so every verification is answered "not signed in".
 */
public final class AcVerifyAgent {
    private AcVerifyAgent() {
    }

    public static void startVerifyForResult(Activity activity, VerifyParam param, VerifySysCallBack callBack) {
        callBack.callBack(new AcVerifyResultData(ResponseEnum.ERROR_NOT_AUTH.code));
    }
}
