package com.calnotec;

/** Stand-in for the account SDK adapter (outside code): the SDK config extension asking whether to request the safe-verify status. */
public class AccountExtension {
    public final boolean isReqSafeVerifyStatus;

    public AccountExtension(boolean isReqSafeVerifyStatus) {
        this.isReqSafeVerifyStatus = isReqSafeVerifyStatus;
    }
}
