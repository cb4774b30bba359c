package com.calnotec;

import android.content.Context;
import android.content.pm.PackageManager;

import com.platform.usercenter.account.ams.clients.IAcAccountClient;

/** Stand-in for the account SDK adapter (outside code): the base of the account clients; the account app's version and the server environment. */
public abstract class BaseAccountClient implements IAcAccountClient {
    /** The account app; it is not installed here. */
    private static final String ACCOUNT_APP_PACKAGE = "com.heytap.usercenter";

    protected final Context baseContext;
    private int env;

    protected BaseAccountClient(Context context) {
        this.baseContext = context;
    }

    /** The installed account app's version code, 0 when there is none. */
    public int getVersionCode(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(ACCOUNT_APP_PACKAGE, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public boolean switchEnv(int env, Boolean isOpOverSea) {
        this.env = env;
        return true;
    }
}
