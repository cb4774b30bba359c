package com.platform.usercenter.account.ams;

import android.content.Context;
import android.content.Intent;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.common.constants.AccountLoginStatus;

/** Stand-in for the user-centre account SDK (outside code): what an account manager offers. */
public abstract class AcIAccountManager {
    public abstract int getVersionCode();

    public abstract String getVersionName();

    public abstract boolean isOpen();

    public abstract void init(Context context, AcAccountConfig config);

    public abstract void registerLogoutCallback(ILogoutCallback callback);

    public abstract void unregisterLogoutCallback(ILogoutCallback callback);

    public abstract AccountLoginStatus getAccountLoginStatus();

    public abstract void refreshOldToken(AcCallback<AcApiResponse<AcAccountToken>> callback);

    public abstract String getOldToken(Context context);

    public abstract Intent getAccountSettingIntent(Context context);

    public abstract IAcAccountClient getClient(String appId);
}
