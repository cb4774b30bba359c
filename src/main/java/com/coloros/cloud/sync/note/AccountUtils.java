/*
 * Thin wrapper over the account SDK that reads the signed-in account name, the old user name, the
 * token and the login state. Every call passes the same app code.
 */
package com.coloros.cloud.sync.note;

import android.content.Context;

import com.coloros.cloud.logging.AppLogger;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountResult;

public class AccountUtils {

    private static final String TAG = "AccountUtil";
    /**
     * App code sent to every AccountAgent call in this class.
     */
    private static final String APP_CODE = "2001";

    /**
     * Returns the SDK's account name. When the SDK gives no result it logs a warning and returns a
     * fixed fallback name, so this method never returns null because of a missing result.
     */
    public static String getAccountName(Context context) {
        AccountResult accountResult = AccountAgent.getAccountResult(context, APP_CODE);
        if (accountResult != null) {
            String oldUserName = accountResult.getOldUserName();
            String accountName = accountResult.getAccountName();
            AppLogger.CLOUD.d(TAG, "getAccountName oldUserName=" + oldUserName
                    + " accountName=" + accountName);
            return accountName;
        } else {
            AppLogger.CLOUD.w(TAG, "getAccountName accountResult=null");
            return "oppo";
        }
    }

    /**
     * Unlike getAccountName, this returns null when the SDK gives no account result.
     */
    public static String getOldUserName(Context context) {
        String oldUserName = null;
        AccountResult accountResult = AccountAgent.getAccountResult(context, APP_CODE);
        if (accountResult != null) {
            oldUserName = accountResult.getOldUserName();
            AppLogger.CLOUD.d(TAG, "getOldUserName oldUserName=" + oldUserName);
        } else {
            AppLogger.CLOUD.w(TAG, "getOldUserName accountResult=null");
        }
        return oldUserName;
    }

    public static String getToken(Context context) {
        return AccountAgent.getToken(context, APP_CODE);
    }

    public static boolean isLogin(Context context) {
        return AccountAgent.isLogin(context, APP_CODE);
    }
}
