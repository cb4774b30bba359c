package com.heytap.usercenter.accountsdk;

/** Stand-in for the account SDK's account result (outside code). */
public class AccountResult {
    private int resultCode;
    private String accountName;
    private String oldUserName;

    public AccountResult() {
    }

    AccountResult(String accountName) {
        this.accountName = accountName;
        this.oldUserName = accountName;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getOldUserName() {
        return oldUserName;
    }
}
