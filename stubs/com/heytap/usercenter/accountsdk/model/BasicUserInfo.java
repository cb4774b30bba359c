package com.heytap.usercenter.accountsdk.model;

/** Stand-in for the account SDK's user info (outside code). */
public class BasicUserInfo {
    public String userName;
    public String accountName;
    public String ssoid;
    public String country;
    public String avatarUrl;
    public String gender;
    public String status;
    public String boundPhone;
    public String boundEmail;
    public String classifyByAge;
    public boolean userNameNeedModify;
    public String registerTime;
}
