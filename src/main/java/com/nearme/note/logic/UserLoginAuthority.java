/*
 * Checks whether the user is signed in to the account service and reports one of three result
 * codes to the callback. onVerify reports ALREADY at once when signed in; otherwise it requests a
 * token through a lazily created handler. The reply comes back through handleMessage, which maps
 * it to SUCCESS or FAIL and then releases the handler. The activity is held weakly, so a finished
 * activity turns onVerify into a no-op.
 */
package com.nearme.note.logic;

import android.app.Activity;
import android.os.Message;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.nearme.aidl.UserEntity;
import com.nearme.note.util.HandleMessageInterface;
import com.nearme.note.util.StaticUCReqHandler;

import java.lang.ref.WeakReference;

public class UserLoginAuthority implements HandleMessageInterface {
    private AuthorityResultCallback mAuthorityResult;
    private WeakReference<Activity> mRefActivity;
    private StaticUCReqHandler mAccountHandler;

    public interface AuthorityResultCallback {

        int USER_LOGIN_AUTHORITY_ALREADY = 1;
        int USER_LOGIN_AUTHORITY_RESULT_SUCCESS = 2;
        int USER_LOGIN_AUTHORITY_RESULT_FAIL = 3;

        void onResult(int result);
    }

    public UserLoginAuthority(Activity activity, AuthorityResultCallback result) {
        mRefActivity = new WeakReference<>(activity);
        mAuthorityResult = result;
    }

    private void initCallbackHandler() {
        if (mAccountHandler == null) {
            mAccountHandler = new StaticUCReqHandler(this);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof UserEntity) {
            UserEntity userEntity = (UserEntity) msg.obj;
            // Success needs this exact result code; any other code gives FAIL.
            if (userEntity != null && 30001001 == userEntity.getResult()) {
                mAuthorityResult.onResult(AuthorityResultCallback.USER_LOGIN_AUTHORITY_RESULT_SUCCESS);
            } else {
                mAuthorityResult.onResult(AuthorityResultCallback.USER_LOGIN_AUTHORITY_RESULT_FAIL);
            }
        }
        // Runs for every message, even one without a UserEntity, so pending messages are dropped
        // and the next onVerify builds a fresh handler.
        onRelease();
    }

    public void onRelease() {
        if (mAccountHandler != null) {
            mAccountHandler.removeCallbacksAndMessages(null);
            mAccountHandler = null;
        }
    }

    public void onVerify() {
        if (mRefActivity == null) {
            return;
        }
        Activity activity = mRefActivity.get();
        // Returns without any callback when the activity is gone or no callback was given.
        if (activity == null || mAuthorityResult == null) {
            return;
        }
        if (AccountAgent.isLogin(mRefActivity.get(), "YOUR_ACCOUNT_APP_CODE")) {
            mAuthorityResult.onResult(AuthorityResultCallback.USER_LOGIN_AUTHORITY_ALREADY);
        } else {
            // The handler must exist before reqToken so the reply has somewhere to arrive; an
            // existing one is reused.
            initCallbackHandler();
            AccountManager.reqToken(activity, mAccountHandler);
        }
    }
}
