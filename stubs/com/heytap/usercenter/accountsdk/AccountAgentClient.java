package com.heytap.usercenter.accountsdk;

/** Stand-in for the account SDK's client holder (outside code): keeps the config it is given. */
public final class AccountAgentClient {
    private static final AccountAgentClient INSTANCE = new AccountAgentClient();

    private volatile AccountSDKConfig mConfig;

    private AccountAgentClient() {
    }

    public static AccountAgentClient get() {
        return INSTANCE;
    }

    public AccountSDKConfig getConfig() {
        return mConfig;
    }

    public void init(AccountSDKConfig config) {
        mConfig = config;
    }
}
