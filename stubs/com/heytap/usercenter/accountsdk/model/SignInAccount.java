package com.heytap.usercenter.accountsdk.model;

/** Stand-in for the account SDK's sign-in answer (outside code). */
public class SignInAccount {
    public boolean isLogin;
    public String token;
    public String deviceId;
    public String resultCode;
    public String resultMsg;
    public BasicUserInfo userInfo;

    @Override
    public String toString() {
        return "SignInAccount{isLogin=" + isLogin + ", resultCode=" + resultCode + "}";
    }
}
