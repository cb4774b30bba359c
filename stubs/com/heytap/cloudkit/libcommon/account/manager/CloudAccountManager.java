/*
 * Stand-in for the CloudKit SDK's account holder (outside code). The SDK learns the account from the
 * vendor's account app, which is not here: it answers signed out (no user id).
 */
package com.heytap.cloudkit.libcommon.account.manager;

public final class CloudAccountManager {
    private static final CloudAccountManager INSTANCE = new CloudAccountManager();

    private CloudAccountManager() {
    }

    public static CloudAccountManager getInstance() {
        return INSTANCE;
    }

    public CloudAccount getAccount() {
        return CloudAccount.SIGNED_OUT;
    }

    /** The signed-in account as the SDK sees it. */
    public static final class CloudAccount {
        static final CloudAccount SIGNED_OUT = new CloudAccount("", false);

        private final String userId;
        private final boolean login;

        CloudAccount(String userId, boolean login) {
            this.userId = userId;
            this.login = login;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isLogin() {
            return login;
        }
    }
}
