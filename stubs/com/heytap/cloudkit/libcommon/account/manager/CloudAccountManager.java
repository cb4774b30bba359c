/*
 * Stand-in for the CloudKit SDK's account holder (outside code). The SDK learns the account from the
 * vendor's account app, which is not here: it answers signed out (no user id). Only a test's own call
 * to signIn gives it an account; nothing in the app, its start or its settings signs in.
 */
package com.heytap.cloudkit.libcommon.account.manager;

public final class CloudAccountManager {
    private static final CloudAccountManager INSTANCE = new CloudAccountManager();

    private volatile CloudAccount account = CloudAccount.SIGNED_OUT;

    private CloudAccountManager() {
    }

    public static CloudAccountManager getInstance() {
        return INSTANCE;
    }

    public CloudAccount getAccount() {
        return account;
    }

    /** For tests only: the account app has signed [userId] in. */
    public void signIn(String userId) {
        account = new CloudAccount(userId, true);
    }

    /** For tests only: the account app has signed out. */
    public void signOut() {
        account = CloudAccount.SIGNED_OUT;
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
