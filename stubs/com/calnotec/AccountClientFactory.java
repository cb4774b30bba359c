package com.calnotec;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.bean.AcLoginParam;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;

/** Stand-in for the account SDK adapter (outside code): the client for an app id; only the old account client exists, so every call goes to it. */
public class AccountClientFactory implements IAcAccountClient {
    private final String appId;
    private final IAcAccountClient client;

    public AccountClientFactory(String appId, Context context) {
        this.appId = appId;
        this.client = OldAccountClient.getInstance(context);
    }

    @Override
    public void getAccountInfo(AcCallback<AcApiResponse<AcAccountInfo>> callback) {
        client.getAccountInfo(callback);
    }

    @Override
    public AcApiResponse<AcAccountToken> getAccountToken() {
        return client.getAccountToken();
    }

    @Override
    public void getAccountTokenAsync(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        client.getAccountTokenAsync(callback);
    }

    @Override
    public AcApiResponse<String> getId() {
        return client.getId();
    }

    @Override
    public boolean isTokenExist() {
        return client.isTokenExist();
    }

    @Override
    public void login(Context context, boolean isShowPage, AcCallback<AcApiResponse<AcAccountToken>> callback) {
        client.login(context, isShowPage, callback);
    }

    @Override
    public void loginWithParam(Context context, boolean isShowPage, AcLoginParam request,
                               AcCallback<AcApiResponse<AcAccountToken>> callback) {
        client.loginWithParam(context, isShowPage, request, callback);
    }

    @Override
    public void refreshToken(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        client.refreshToken(callback);
    }

    @Override
    public boolean switchEnv(int env, Boolean isOpOverSea) {
        return client.switchEnv(env, isOpOverSea);
    }
}
