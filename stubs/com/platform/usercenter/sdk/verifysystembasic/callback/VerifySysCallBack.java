package com.platform.usercenter.sdk.verifysystembasic.callback;

import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;

/** Stand-in for the account verification SDK (outside code): hears the verification result. */
public interface VerifySysCallBack {
    void callBack(AcVerifyResultData result);
}
