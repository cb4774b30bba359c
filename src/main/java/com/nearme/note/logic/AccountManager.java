/*
 * Reads the signed-in account from the account SDK, mirrors its username and token into Setting,
 * and reports the outcome through CheckLoginRunnable. checkLoginState picks an SDK flow by Android
 * version. Before Q it checks login and then the account result code; from Q on it asks for the
 * sign-in account through a callback. Both flows end in setLoginState, which reports false for an
 * empty token and otherwise stores changed values before reporting true. Every SDK call passes the
 * app code "2001", and isLogin judges login from the SDK token alone.
 */
package com.nearme.note.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.note.activity.edit.EditDebugLogger;
import com.nearme.note.setting.Setting;
import com.nearme.note.util.AndroidVersionUtils;
import com.coloros.cloud.sync.note.AccountUtils;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger;

public class AccountManager {
    /**
     * These code values are matched as string literals in checkLoginStateForQ; ACCOUNT_NOT_NETWORK
     * has the same value as NOTE_APP_CODE.
     */
    public static final String ACCOUNT_EXCEPTION_CODE = "3013";
    public static final String ACCOUNT_LOGIN_LOSE_CODE = "3040";
    public static final String ACCOUNT_NOT_LOGIN_CODE = "1001";
    public static final String ACCOUNT_NOT_NETWORK = "2001";
    public static final String DEFAULT_SSOID = "0";
    public static final String DEFAULT_UID = "0";
    public static final String DEFAULT_USERNAME = "default";
    public static final String NOTE_APP_CODE = "2001";
    private static final String TAG = "AccountManager";

    /**
     * Receives the login result. The code is empty when no account result was available, and
     * otherwise is the SDK's result code.
     */
    public static abstract class CheckLoginRunnable {
        public abstract void run(boolean isLogin, String loginCode);
    }

    /**
     * Public relay so the anonymous SDK callbacks can reach the private setLoginState.
     */
    public static void applyLoginState(Context context, CheckLoginRunnable runnable, String username, String token, String loginCode) {
        setLoginState(context, runnable, username, token, loginCode);
    }

    /**
     * isHigherAndroidQ returning true selects the callback-based flow; otherwise the result-code
     * flow runs.
     */
    public static synchronized void checkLoginState(final Context context, final CheckLoginRunnable runnable) {
        if (AndroidVersionUtils.isHigherAndroidQ()) {
            checkLoginStateForQ(context, runnable);
        } else {
            checkLoginStateForP(context, runnable);
        }
    }

    /**
     * Every failing branch reports false with an empty code, except the 30003045 branch. There the
     * runnable is called only when the sign-in request returns a logged-in account.
     */
    private static void checkLoginStateForP(final Context context, final CheckLoginRunnable runnable) {
        boolean login = AccountUtils.isLogin(context);
        if (login) {
            AccountResult accountResult = AccountAgent.getAccountResult(context, "2001");
            if (accountResult != null) {
                // Result code 30001001 reports the account name (empty if null), the current SDK
                // token and the code as a string.
                if (accountResult.getResultCode() == 30001001) {
                    String accountName = accountResult.getAccountName();
                    setLoginState(context, runnable, accountName != null ? accountName : "",
                            AccountAgent.getToken(context, "2001"), String.valueOf(accountResult.getResultCode()));
                } else if (accountResult.getResultCode() == 30003045) {
                    // For 30003045 the account is requested again and applied from the returned
                    // SignInAccount, with its user name and the current SDK token.
                    AccountAgent.reqSignInAccount(context, "2001", new AccountNameTask.onReqAccountCallback() {
                        @Override
                        public final void onReqFinish(Object result) {
                            SignInAccount account = (SignInAccount) result;
                            if (account != null && account.isLogin) {
                                BasicUserInfo userInfo = account.userInfo;
                                String userName;
                                if (userInfo == null) {
                                    userName = "";
                                } else {
                                    userName = userInfo.userName;
                                }
                                String token = AccountAgent.getToken(context, "2001");
                                AccountManager.applyLoginState(context, runnable, userName != null ? userName : "",
                                        token, account.resultCode);
                            }
                        }

                        @Override
                        public final void onReqLoading() {}

                        @Override
                        public final void onReqStart() {}
                    });
                } else if (runnable != null) {
                    runnable.run(false, "");
                }
            } else if (runnable != null) {
                runnable.run(false, "");
            }
        } else if (runnable != null) {
            runnable.run(false, "");
        }
    }

    /**
     * Only the callback decides the outcome: a null account reports false with an empty code, and
     * a logged-in account is applied with its own token. A signed-out account reports false with
     * its result code.
     */
    private static void checkLoginStateForQ(final Context context, final CheckLoginRunnable runnable) {
        AccountAgent.getSignInAccount(context, "2001", new AccountNameTask.onReqAccountCallback() {
            @Override
            public final void onReqFinish(Object result) {
                SignInAccount account = (SignInAccount) result;
                if (account != null) {
                    if (account.isLogin) {
                        BasicUserInfo userInfo = account.userInfo;
                        String userName;
                        if (userInfo == null) {
                            userName = "";
                        } else {
                            userName = userInfo.userName;
                        }
                        AccountManager.applyLoginState(context, runnable, userName != null ? userName : "",
                                account.token, account.resultCode);
                    } else {
                        if (runnable != null) {
                            runnable.run(false, account.resultCode);
                        }
                        // Not logged in, login lost or account error: ask for sign-in again
                        if ("1001".equals(account.resultCode) || "3040".equals(account.resultCode)
                                || "3013".equals(account.resultCode)) {
                            // This request starts after the runnable has already received false.
                            AccountAgent.reqSignInAccount(context, "2001", new SignInRetryCallback(this));
                        }
                    }
                } else if (runnable != null) {
                    runnable.run(false, "");
                }
            }

            @Override
            public final void onReqLoading() {}

            @Override
            public final void onReqStart() {}
        });
    }

    /**
     * Returns the SDK token, which is also what setLogin stores as the uid in Setting.
     */
    private static String getUid(Context context) {
        return AccountAgent.getToken(context, "2001");
    }

    /**
     * Falls back to DEFAULT_USERNAME when Setting has no instance.
     */
    private static String getUsername() {
        Setting setting = Setting.getInstance();
        Logger notes = LoggerTags.notes;
        EditDebugLogger.logWithBoolean(new StringBuilder("[G]getUsername() setting != null "), setting != null, notes, Log.DEBUG, TAG);
        if (setting != null) {
            notes.log(Log.DEBUG, TAG, "[G]getUsername() setting.getUsername()");
            return setting.getUsername();
        }
        return "default";
    }

    /**
     * A null, "0" (DEFAULT_UID) or empty token counts as logged out; the values stored in Setting
     * are not consulted.
     */
    public static boolean isLogin(Context context) {
        String uid = getUid(context);
        if (uid == null) {
            return false;
        }
        if (uid.equals("0") || uid.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Resets the stored user to DEFAULT_USERNAME and DEFAULT_UID. isLogin reads the SDK token, so
     * it does not see this reset.
     */
    public static void logout(Context context) {
        LoggerTags.notes.log(Log.DEBUG, TAG, "[G]: logout");
        Setting setting = Setting.getInstance();
        if (setting != null) {
            setting.setUsername("default");
            setting.setUid("0");
        }
    }

    public static void reqAutoLogin(Context context) {
        AccountAgent.reqReSignin(context, null, "2001");
    }

    public static void reqToken(Context context, Handler handler) {
        AccountAgent.reqToken(context, handler, "2001");
    }

    /**
     * Writes nothing when Setting has no instance.
     */
    private static void setLogin(String uid, String username) {
        Setting setting = Setting.getInstance();
        EditDebugLogger.logWithBoolean(new StringBuilder("[Login]setLogin(setting != null)= "), setting != null, LoggerTags.notes, Log.DEBUG, TAG);
        if (setting != null) {
            setting.setUid(uid);
            setting.setUsername(username);
        }
    }

    /**
     * Callers map null names to an empty string first, so username is never null here. The
     * username is compared with the one stored in Setting, and the token with the token the SDK
     * returns now. The pair is written only when either differs; for example, a stored "default"
     * against account "user1" triggers setLogin. Both non-empty branches report true with the
     * given code.
     */
    private static void setLoginState(Context context, CheckLoginRunnable runnable, String username, String token, String loginCode) {
        if (TextUtils.isEmpty(token)) {
            if (runnable != null) {
                runnable.run(false, "");
            }
        } else if (username.equals(getUsername()) && token.equals(getUid(context))) {
            if (runnable != null) {
                runnable.run(true, loginCode);
            }
        } else {
            setLogin(token, username);
            if (runnable != null) {
                runnable.run(true, loginCode);
            }
        }
    }
}
