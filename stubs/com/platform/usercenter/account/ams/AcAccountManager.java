package com.platform.usercenter.account.ams;

import android.content.Context;

import com.platform.usercenter.account.ams.clients.IAcAccountClient;

/** Stand-in for the user-centre account SDK (outside code): its entry, handing on to the account manager of this app (AcIDAccountManager). */
public final class AcAccountManager {
    private AcAccountManager() {
    }

    public static void init(Context context, AcAccountConfig config) {
        AcIDAccountManager.getInstance().init(context, config);
    }

    public static IAcAccountClient getClient(String appId) {
        return AcIDAccountManager.getInstance().getClient(appId);
    }
}
