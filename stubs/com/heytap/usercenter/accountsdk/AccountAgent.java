package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.os.Handler;

import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;

/**
 * Stand-in for the account SDK's entry (outside code). The account app and sign-in server are not
 * rebuilt: every answer is "signed out", with no token, no account and no sign-in page, unless a
 * test's own call to {@link #signIn} names an account.
 */
public final class AccountAgent {
    private static volatile AccountResult sAccount;
    private static volatile String sToken;

    private AccountAgent() {
    }

    /** Only a test calls this: the account app signed in [accountName] with [token]; null signs out. */
    public static void signIn(String accountName, String token) {
        sAccount = accountName == null ? null : new AccountResult(accountName);
        sToken = accountName == null ? null : token;
    }

    public static boolean isLogin(Context context, String appCode) {
        return sAccount != null;
    }

    public static String getToken(Context context, String appCode) {
        return sToken;
    }

    public static AccountResult getAccountResult(Context context, String appCode) {
        return sAccount;
    }

    public static AccountEntity getAccountEntity(Context context, String appCode) {
        return null;
    }

    /**
     * Answers the callback at once with a signed-out account. No account app gave a result, so the
     * answer has no result code (a code asking to sign in again would only come back here).
     */
    public static void getSignInAccount(Context context, String appCode, AccountNameTask.onReqAccountCallback callback) {
        answerSignedOut(callback);
    }

    /** There is no sign-in page to open: answers signed out, with no result code. */
    public static void reqSignInAccount(Context context, String appCode, AccountNameTask.onReqAccountCallback callback) {
        answerSignedOut(callback);
    }

    /** There is no account app to sign in again with: nothing happens and the handler hears nothing. */
    public static void reqReSignin(Context context, Handler handler, String appCode) {
    }

    /** There is no token to fetch: the handler hears nothing. */
    public static void reqToken(Context context, Handler handler, String appCode) {
    }

    private static void answerSignedOut(AccountNameTask.onReqAccountCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onReqStart();
        SignInAccount account = new SignInAccount();
        account.isLogin = false;
        account.resultCode = "";
        callback.onReqFinish(account);
    }
}
