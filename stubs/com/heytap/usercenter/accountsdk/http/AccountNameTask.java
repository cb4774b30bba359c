package com.heytap.usercenter.accountsdk.http;

/** Stand-in for the account SDK's request task (outside code): its callback type. */
public final class AccountNameTask {
    private AccountNameTask() {
    }

    public interface onReqAccountCallback {
        void onReqStart();

        void onReqLoading();

        void onReqFinish(Object result);
    }
}
