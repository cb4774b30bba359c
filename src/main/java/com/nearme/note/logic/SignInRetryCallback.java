package com.nearme.note.logic;

import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;

/**
 * The answer of the sign-in page that a login check asked for: once the user signed in, the check
 * gets the account as if it had asked again. A sign-in that failed or was cancelled ends there.
 */
final class SignInRetryCallback implements AccountNameTask.onReqAccountCallback {
    private final AccountNameTask.onReqAccountCallback mCheck;

    SignInRetryCallback(AccountNameTask.onReqAccountCallback check) {
        mCheck = check;
    }

    /**
     * Start and loading steps mean nothing to the check, so they are ignored.
     */
    @Override
    public void onReqStart() {
    }

    @Override
    public void onReqLoading() {
    }

    @Override
    public void onReqFinish(Object result) {
        // Only a signed-in account reaches the check; a failed or cancelled sign-in, or a result
        // of another type, ends here with no call.
        if (result instanceof SignInAccount && ((SignInAccount) result).isLogin) {
            mCheck.onReqFinish(result);
        }
    }
}
